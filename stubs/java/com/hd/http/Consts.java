// Stand-in for the repackaged HTTP core of the connection helpers (not served by Maven here): the
// charset a connection uses when its configuration names none.
package com.hd.http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Consts {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private Consts() {
    }
}
