/*
 * Checked exception carrying a PurchaseResult. Each constructor funnels into the last one, which
 * uses the result's message as the exception message and keeps the result for getResult.
 */
package elvetra.co.hoctienganh.purchase.util;

public class IabException extends Exception {
    PurchaseResult mResult;

    public IabException(int response, String message) {
        this(new PurchaseResult(response, message));
    }

    public IabException(int response, String message, Exception e) {
        this(new PurchaseResult(response, message), e);
    }

    public IabException(PurchaseResult r) {
        this(r, null);
    }

    public IabException(PurchaseResult r, Exception cause) {
        super(r.message, cause);
        mResult = r;
    }

    public PurchaseResult getResult() { return mResult; }
}
