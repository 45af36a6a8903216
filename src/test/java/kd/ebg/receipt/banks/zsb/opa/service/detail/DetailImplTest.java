/*
 * Feeds DetailImpl.parse bank answers as JSON text, with a null first argument. Code 10011, or a
 * totalNum of 0, gives an empty detail list; code 100001, or a totalNum of 2 with no detail file
 * identifier, throws with a message naming the cause.
 */
package kd.ebg.receipt.banks.zsb.opa.service.detail;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DetailImplTest {
    private final DetailImpl detail = new DetailImpl();

    @Test
    void noDataAndNoTransactionGiveAnEmptyList() {
        assertTrue(detail.parse(null, "{\"resultcode\":\"10011\",\"resultdesc\":\"查询无数据\"}").getDetails().isEmpty());
        assertTrue(detail.parse(null, "{\"resultcode\":\"000000\",\"body\":{\"totalNum\":0}}").getDetails().isEmpty());
    }

    @Test
    void errorCodeAndMissingFileIdFail() {
        String message = assertThrows(RuntimeException.class,
                () -> detail.parse(null, "{\"resultcode\":\"100001\",\"resultdesc\":\"账户不存在\"}")).getMessage();
        // The message must carry both the bank's code and its description.
        assertTrue(message.contains("100001") && message.contains("账户不存在"), message);
        message = assertThrows(RuntimeException.class,
                () -> detail.parse(null, "{\"resultcode\":\"000000\",\"body\":{\"totalNum\":2}}")).getMessage();
        assertTrue(message.contains("账务明细文件标识为空"), message);
    }
}
