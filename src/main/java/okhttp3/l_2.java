package okhttp3;

import android.net.Uri;

import java.util.List;

/** A form body (application/x-www-form-urlencoded). */
public class l_2
{
    private final List<String> names;
    private final List<String> values;

    public l_2(List<String> names, List<String> values)
    {
        this.names = names;
        this.values = values;
    }

    public String encode()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++)
        {
            if (i > 0) sb.append('&');
            sb.append(Uri.encode(names.get(i))).append('=').append(Uri.encode(values.get(i)));
        }
        return sb.toString();
    }
}
