// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> lists = new ConcurrentHashMap<>();

    public List<DownloadListDetail> selectByRefId(long refId) {
        return lists.getOrDefault(refId, new ArrayList<>());
    }

    public void save(long refId, List<DownloadListDetail> list) {
        lists.put(refId, list);
    }
}
