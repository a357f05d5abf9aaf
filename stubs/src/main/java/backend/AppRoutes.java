/*
 * Part of the stand-in backend (see BackendServer): the app's own routes at its start. The update
 * check (MainPresenter.getBetaData, read into BetaBean, whose code is a number) answers the newest
 * release the operator published (seed "betas").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AppRoutes {

    private AppRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("bate/getBeta", AppRoutes::beta);
    }

    private static Object beta(Request request) {
        JsonObject newest = null;
        for (JsonElement release : request.store().seed("betas")) {
            JsonObject beta = release.getAsJsonObject();
            if (newest == null || beta.get("version_name").getAsInt() > newest.get("version_name").getAsInt()) {
                newest = beta;
            }
        }
        return Reply.of(200, newest == null ? "暂无版本" : "", newest);
    }
}
