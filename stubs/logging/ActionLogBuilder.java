// Stand-in for the ad SDK's ad request builders: each builds an empty ActionLog request.
package logging;

public class ActionLogBuilder {

    public static class Builder {
        public ActionLog build() {
            return new ActionLog();
        }
    }

    public static class AdRequestBuilder extends Builder {
    }
}
