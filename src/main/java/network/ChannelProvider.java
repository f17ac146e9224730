package network;

import async.WorkQueue;
import common.ChannelState;
import java.util.TimerTask;

/** Provides the channel to the backend; a connectivity attempt that times out has it reset on the async queue. Java, so that its timer field can be read after a null check. */
public class ChannelProvider {
    public final WorkQueue asyncQueue;
    public TimerTask connectivityAttemptTimer;
    public ChannelState channel = new ChannelState();

    public ChannelProvider(WorkQueue asyncQueue) {
        this.asyncQueue = asyncQueue;
    }

    public void resetChannel(ChannelState old) {
        if (old != null) old.shutdown();
        channel = new ChannelState();
    }
}
