// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ConfigInputType {
    INTEGER("integer");

    private final String inputType;
}
