// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.context;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class RequestContext {
    private String customID;
    private String bankLoginID;
    private Map<String, String> bankParameters = new HashMap<>();
}
