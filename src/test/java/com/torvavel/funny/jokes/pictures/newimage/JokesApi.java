package com.torvavel.funny.jokes.pictures.newimage;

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
 * The jokes API on this machine for one test: every category lists the given number of images,
 * named joke_1.png and on, and each of them is served as a small PNG.
 */
class JokesApi extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    int images = 3;
    boolean answer = true;

    JokesApi() throws IOException {
        server.setDispatcher(this);
        server.start();
        FunnyJokesApplication.jokesApiUrl = server.url("/funny-jokes/api/").toString();
    }

    String imageUrl(int number) {
        return server.url("/files/joke_" + number + ".png").toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!answer) {
            return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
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
