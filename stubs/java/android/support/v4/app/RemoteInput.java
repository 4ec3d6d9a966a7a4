// Stand-in for the support library's android.support.v4.app.RemoteInput, written from its callers in this app (no
// support library is served here). Only the members the app calls are present, over the framework's RemoteInput.
package android.support.v4.app;

/**
 * The text field of a notification's action, such as an inline reply.
 */
public class RemoteInput {

    final android.app.RemoteInput mRemoteInput;

    RemoteInput(android.app.RemoteInput remoteInput) {
        mRemoteInput = remoteInput;
    }

    public static class Builder {

        private final android.app.RemoteInput.Builder mBuilder;

        public Builder(String resultKey) {
            mBuilder = new android.app.RemoteInput.Builder(resultKey);
        }

        public Builder setLabel(CharSequence label) {
            mBuilder.setLabel(label);
            return this;
        }

        public RemoteInput build() {
            return new RemoteInput(mBuilder.build());
        }
    }
}
