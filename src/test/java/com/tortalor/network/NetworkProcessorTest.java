/*
 * Checks the code generated for @Network classes: SampleNetwork is a single instance whose
 * services reach a local HTTP server, a class without TemplateNetworkModule yields no
 * PlainNetwork, and a standalone javac run on such a class writes no source.
 */
package com.tortalor.network;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class NetworkProcessorTest {

    interface HelloService {
        @GET("hello")
        Call<ResponseBody> hello();
    }

    @Test
    public void generatedModuleIsOneInstanceAndCreatesServices() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back below to build the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            // Declaring the exact length, 5 bytes for hello, sends a fixed-length body that the
            // Retrofit call reads back as the string hello.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Set before SampleNetwork is first used, so SampleModule finds the server's address
            // whenever it builds its Retrofit.
            System.setProperty("sample.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertSame(SampleNetwork.getInstance(), SampleNetwork.getInstance());
            HelloService service = SampleNetwork.getInstance().getService(HelloService.class);
            assertEquals("hello", service.hello().execute().body().string());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void networkClassThatIsNoModuleGetsNoClass() {
        assertThrows(ClassNotFoundException.class, () -> Class.forName("com.tortalor.network.PlainNetwork"));
    }

    @Test
    public void nothingIsGeneratedWithoutModule() throws Exception {
        File dir = Files.createTempDirectory("plain").toFile();
        File source = new File(dir, "Plain.java");
        Files.write(source.toPath(), "@com.tortalor.network.core.annotation.Network(name = \"PlainNetwork\") class Plain {}"
                .getBytes(StandardCharsets.UTF_8));
        // -proc:only runs annotation processing without compiling, -s sends any generated sources
        // into dir, and the test classpath makes the annotation visible; exit code 0 means
        // success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-proc:only", "-s", dir.getPath(), "-cp", System.getProperty("java.class.path"), source.getPath()));
        assertArrayEquals(new String[]{"Plain.java"}, dir.list());
    }
}
