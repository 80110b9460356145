package okhttp3;

import java.util.ArrayList;
import java.util.List;

/** Builds a form: the field names (a) and their values (b_2), in order. */
public class k_2
{
    public final List<String> a = new ArrayList<>();
    public final List<String> b_2 = new ArrayList<>();

    public k_2 a(String name, String value)
    {
        a.add(name);
        b_2.add(value);
        return this;
    }
}
