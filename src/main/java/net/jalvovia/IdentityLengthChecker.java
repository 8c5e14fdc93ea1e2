package net.jalvovia;

import org.apache.http.entity.ContentLengthStrategy;

import org.apache.http.HttpException;
import org.apache.http.HttpMessage;
import org.apache.http.ProtocolException;

import org.apache.http.annotation.Contract;
import org.apache.http.annotation.ThreadingBehavior;

/**
 * Delegates length detection to another strategy and rejects messages
 * that would need the identity transfer encoding.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE_CONDITIONAL)
public class IdentityLengthChecker implements ContentLengthStrategy {

    /**
     * Shared instance over LaxContentLengthStrategy(0). The delegate field is final, so it never changes
     * after construction.
     */
    public static final IdentityLengthChecker DEFAULT =
        new IdentityLengthChecker(new org.apache.http.impl.entity.LaxContentLengthStrategy(0));

    public final ContentLengthStrategy delegate;

    public IdentityLengthChecker(final ContentLengthStrategy delegate) {
        this.delegate = delegate;
    }

    @Override
    public long determineLength(final HttpMessage message) throws HttpException {
        // Only exactly IDENTITY (-1) is rejected. Every other value from the delegate, including other
        // negatives, is returned unchanged.
        final long len = this.delegate.determineLength(message);
        // IDENTITY means the length is not known in advance
        if (len == ContentLengthStrategy.IDENTITY) {
            throw new ProtocolException("Identity transfer encoding cannot be used");
        }
        return len;
    }

}
