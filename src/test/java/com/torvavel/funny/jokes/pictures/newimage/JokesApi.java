package com.torvavel.funny.jokes.pictures.newimage;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * The jokes API on this machine for each test, and the app pointed at it: every category lists
 * the given number of images, named joke_1.png and on, and each of them is served as a small PNG;
 * a status other than 200 answers every request with it.
 */
class JokesApi extends ExternalResource {
    final MockWebServer server = new MockWebServer();
    int images = 3;
    boolean answer = true;
    int status = 200;

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start();
        FunnyJokesApplication.jokesApiUrl = server.url("/funny-jokes/api/").toString();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String imageUrl(int number) {
        return server.url("/files/joke_" + number + ".png").toString();
    }

    private MockResponse answer(RecordedRequest request) {
        if (!answer) {
            return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
        }
        if (status != 200) {
            return new MockResponse().setResponseCode(status);
        }
        if (request.getPath().startsWith("/funny-jokes/api/category_wise")) {
            StringBuilder json = new StringBuilder("{\"data\": [");
            for (int i = 1; i <= images; i++) {
                json.append(i > 1 ? ", " : "").append("{\"image\": \"").append(imageUrl(i)).append("\"}");
            }
            return new MockResponse().setBody(json.append("]}").toString());
        }
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/jokes-server/files/9/mixed_1.png"))));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
