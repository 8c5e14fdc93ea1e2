/*
 * Holds fixed connection settings: buffer size, fragment size hint, charset, coding error actions
 * and message constraints. A Builder collects the values and build fills in defaults: a
 * non-positive buffer becomes 8 KiB, an unset hint follows the buffer size, and a coding error
 * action without a charset brings in UTF-8. copy starts a Builder from an existing config so
 * single values can be changed, and DEFAULT is a config built with nothing set.
 */
package http.config;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

import org.apache.http.Consts;
import org.apache.http.config.MessageConstraints;

import http.util.Args;

@org.apache.http.annotation.Contract(threading = org.apache.http.annotation.ThreadingBehavior.IMMUTABLE)
public class ConnectionConfig implements Cloneable  {

    /**
     * Resolves to an 8192-byte buffer and hint, with no charset, no coding actions and no
     * constraints.
     */
    public static final ConnectionConfig DEFAULT = new Builder().build();

    public final int bufferSize;
    public final int fragmentSizeHint;
    public final Charset charset;
    public final CodingErrorAction malformedInputAction;
    public final CodingErrorAction unmappableInputAction;
    public final MessageConstraints messageConstraints;

    /**
     * Takes every value as given; only Builder.build applies defaults.
     */
    public ConnectionConfig(
            final int bufferSize,
            final int fragmentSizeHint,
            final Charset charset,
            final CodingErrorAction malformedInputAction,
            final CodingErrorAction unmappableInputAction,
            final MessageConstraints messageConstraints) {
        super();
        this.bufferSize = bufferSize;
        this.fragmentSizeHint = fragmentSizeHint;
        this.charset = charset;
        this.malformedInputAction = malformedInputAction;
        this.unmappableInputAction = unmappableInputAction;
        this.messageConstraints = messageConstraints;
    }

    @Override
    public ConnectionConfig clone() throws CloneNotSupportedException {
        return (ConnectionConfig) super.clone();
    }

    public static Builder copy(final ConnectionConfig config) {
        Args.checkNotNull(config, "Connection config");
        // The charset is set before the actions, so their UTF-8 fallback applies only when the
        // source config had no charset.
        return new Builder()
                .setBufferSize(config.getBufferSize())
                .setCharset(config.getCharset())
                .setFragmentSizeHint(config.getFragmentSizeHint())
                .setMalformedInputAction(config.getMalformedInputAction())
                .setUnmappableInputAction(config.getUnmappableInputAction())
                .setMessageConstraints(config.getMessageConstraints());
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public Charset getCharset() {
        return this.charset;
    }

    public int getFragmentSizeHint() {
        return this.fragmentSizeHint;
    }

    public CodingErrorAction getMalformedInputAction() {
        return malformedInputAction;
    }

    public MessageConstraints getMessageConstraints() {
        return messageConstraints;
    }

    public CodingErrorAction getUnmappableInputAction() {
        return unmappableInputAction;
    }

    @Override
    public String toString() {
        return "["
                + "bufferSize=" + bufferSize
                + ", fragmentSizeHint=" + fragmentSizeHint
                + ", charset=" + charset
                + ", malformedInputAction=" + malformedInputAction
                + ", unmappableInputAction=" + unmappableInputAction
                + ", messageConstraints=" + messageConstraints
                + "]";
    }

    public static class Builder {

        /**
         * Zero or less means the 8 KiB default at build time.
         */
        public int bufferSize;
        public int fragmentSizeHint;
        public Charset charset;
        public CodingErrorAction malformedInputAction;
        public CodingErrorAction unmappableInputAction;
        public MessageConstraints messageConstraints;

        public Builder() {
            // -1 marks the hint as unset so build uses the buffer size; any value from 0 up is
            // kept.
            this.fragmentSizeHint = -1;
        }

        public Builder setBufferSize(final int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setFragmentSizeHint(final int fragmentSizeHint) {
            this.fragmentSizeHint = fragmentSizeHint;
            return this;
        }

        public Builder setCharset(final Charset charset) {
            this.charset = charset;
            return this;
        }

        public Builder setMalformedInputAction(final CodingErrorAction malformedInputAction) {
            this.malformedInputAction = malformedInputAction;
            // An action implies decoding, so a charset is filled in when none was set; a later
            // setCharset can still replace it.
            if (malformedInputAction != null && this.charset == null) {
                charset = Consts.UTF_8;
            }
            return this;
        }

        public Builder setUnmappableInputAction(final CodingErrorAction unmappableInputAction) {
            this.unmappableInputAction = unmappableInputAction;
            if (unmappableInputAction != null && this.charset == null) {
                charset = Consts.UTF_8;
            }
            return this;
        }

        public Builder setMessageConstraints(final MessageConstraints messageConstraints) {
            this.messageConstraints = messageConstraints;
            return this;
        }

        public ConnectionConfig build() {
            Charset cs = this.charset;
            // Checked again because setCharset(null) after an action clears the earlier fallback.
            // Example: setMalformedInputAction(REPORT) followed by setCharset(null) still builds
            // with UTF-8.
            if (cs == null && (malformedInputAction != null || unmappableInputAction != null)) {
                cs = Consts.UTF_8;
            }
            // Example: a bufferSize of 0 or -5 becomes 8192.
            int bufSize = this.bufferSize;
            if (bufSize <= 0) {
                bufSize = 8 * 1024;
            }
            // Example: setBufferSize(4096) alone gives a hint of 4096, while
            // setFragmentSizeHint(0) keeps 0.
            int fragmentHintSize = this.fragmentSizeHint >= 0 ? this.fragmentSizeHint : bufSize;
            return new ConnectionConfig(
                    bufSize,
                    fragmentHintSize,
                    cs,
                    malformedInputAction,
                    unmappableInputAction,
                    messageConstraints);
        }

    }


}
