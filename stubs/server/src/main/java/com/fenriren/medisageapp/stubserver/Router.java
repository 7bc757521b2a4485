package com.fenriren.medisageapp.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Routes a request by method and path pattern, e.g. "/api/v3/home_page_flags/{id}". */
final class Router {
    interface Handler {
        /** The answer, or null to leave the request to the next route of the same path. */
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String path, Handler handler) {
        routes.add(new Route("GET", path, handler));
    }

    void post(String path, Handler handler) {
        routes.add(new Route("POST", path, handler));
    }

    Reply dispatch(Request request) {
        for (Route route : routes) {
            if (!route.method.equals(request.method)) continue;
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) request.pathParams.put(route.names.get(i), m.group(i + 1));
            Reply reply = route.handler.handle(request);
            if (reply != null) return reply;
        }
        return Reply.error(404, "No such endpoint: " + request.method + " " + request.path);
    }
}
