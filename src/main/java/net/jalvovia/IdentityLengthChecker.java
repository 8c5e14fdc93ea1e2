package net.jalvovia;

import entity.EntityLengthStrategy;

import com.hd.http.HttpException;
import com.hd.http.HttpMessage;
import com.hd.http.ProtocolException;

import contract.ThreadSafe;
import contract.ThreadingModel;

/**
 * Delegates length detection to another strategy and rejects messages
 * that would need the identity transfer encoding.
 */
@ThreadSafe(threading = ThreadingModel.IMMUTABLE_CONDITIONAL)
public class IdentityLengthChecker implements EntityLengthStrategy {

    /**
     * Shared instance over LaxLengthStrategy(0). The delegate field is final, so it never changes
     * after construction.
     */
    public static final IdentityLengthChecker DEFAULT =
        new IdentityLengthChecker(new LaxLengthStrategy(0));

    public final EntityLengthStrategy delegate;

    public IdentityLengthChecker(final EntityLengthStrategy delegate) {
        this.delegate = delegate;
    }

    @Override
    public long determineLength(final HttpMessage message) throws HttpException {
        // Only exactly -1 is rejected. Every other value from the delegate, including other
        // negatives, is returned unchanged.
        final long len = this.delegate.determineLength(message);
        // -1 means the length is not known in advance
        if (len == -1L) {
            throw new ProtocolException("Identity transfer encoding cannot be used");
        }
        return len;
    }

}
