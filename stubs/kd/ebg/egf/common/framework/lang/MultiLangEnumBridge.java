// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;
import lombok.Getter;

@Getter
public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String description, String key, String project) {
        this.description = ResManager.loadKDString(description, key, project);
    }
}
