/*
 * Checks that the shared OkHttp client, when it cannot connect, ends in the ConnectException
 * itself.
 */
package com.ralveza.inspection.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;

import okhttp3.Request;

import org.junit.jupiter.api.Test;

class OkHttpUtilsTest {

    @Test
    void failedRetriesEndInTheConnectionError() throws IOException {
        int port;
        // Binding port 0 picks a free port, which is released when the block closes, so the
        // request most likely finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Request request = new Request.Builder().get().url("http://127.0.0.1:" + port + "/").build();
        assertThrows(ConnectException.class, () -> OkHttpUtils.getInstance().newCall(request).execute());
    }
}
