// Stand-in for the ad SDK's ad request: carries nothing, since no ad is ever fetched.
package logging;

public class ActionLog {

    public static class ActionLogBuilder {
        public ActionLog build() {
            return new ActionLog();
        }
    }
}
