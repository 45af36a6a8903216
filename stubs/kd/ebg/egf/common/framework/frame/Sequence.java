// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    public static String genSequence() {
        return String.valueOf(SEQUENCE.incrementAndGet());
    }

    public static String gen16NumSequence() {
        return String.format("%016d", SEQUENCE.incrementAndGet());
    }
}
