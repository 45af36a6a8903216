// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.detail.bank;

import java.util.List;

import kd.ebg.receipt.common.model.DetailInfo;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankDetailResponse {
    private final List<DetailInfo> details;
}
