/*
 * Runs whole receipt tasks of the plug-in through ZsbOpaHostExample against CzbStandInBank, a
 * local HTTP bank whose answers come from a temporary data folder. Before each test, the folder
 * holds three transactions on one day, of which only SN1 and SN2 have receipt PDFs; the test then
 * logs in with example settings and turns the data wait down to 0. The tests check the names and
 * bytes written to the backup folder, a day with no data, receipts already uploaded, and a file
 * name that leads out of the backup folder.
 */
package kd.ebg.receipt.banks.zsb.opa.service.receipt;

import bank.CzbStandInBank;
import host.ZsbOpaHostExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.zsb.opa.ZsbOpaMetaDataImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReceiptTaskTest {
    private static final String ACC = "6010000000000001";
    /**
     * DAY matches the 20261210.csv written in startBank, so DAY.plusDays(1) has no file at the
     * bank.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 12, 10);

    @TempDir
    Path temp;
    private Path bakPath;
    private CzbStandInBank bank;
    private final ZsbOpaMetaDataImpl metaData = new ZsbOpaMetaDataImpl();

    @BeforeEach
    void startBank() throws Exception {
        Path account = Files.createDirectories(temp.resolve("data").resolve(ACC));
        Files.write(account.resolve("20261210.csv"), List.of(
                line("5000.00", "C", "SN1"), line("2500.00", "D", "SN2"), line("1200.00", "D", "SN3")), UTF_8);
        Files.write(account.resolve("SN1.pdf"), "receipt SN1".getBytes(UTF_8));
        Files.write(account.resolve("SN2.pdf"), "receipt SN2".getBytes(UTF_8));
        // The backup root is set as a system property before bakPath is worked out, so both
        // bakPath and the files the download writes sit under the test's temp folder.
        System.setProperty(FileStorageUtil.BAK_PATH, temp.resolve("bak").toString());
        bakPath = Path.of(FileStorageUtil.getFileBakPathByAccNoAndDate("ZSB_OPA", ACC, "20261210"));
        // Port 0 lets the server take any free port; login then reads the bank's actual URLs from
        // it.
        bank = new CzbStandInBank(temp.resolve("data"), 0);
        ZsbOpaHostExample.login(metaData, bank);
        // Set after login, which writes the default of each login setting into this same parameter
        // map.
        RequestContextUtils.getRequestContext().getBankParameters().put(ZsbOpaMetaDataImpl.waiting4Data, "0");
    }

    @AfterEach
    void stopBank() {
        bank.close();
    }

    /**
     * Builds one quoted row of the day's detail file with eleven columns, where only the 8th
     * (credit/debit flag), 10th (amount) and 11th (serial number) vary; line("2500.00", "D",
     * "SN2") ends in "D","CNY","2500.00","SN2".
     */
    private static String line(String amount, String cdFlag, String serialNo) {
        return String.format("\"20261210\",\"093015\",\"100000.00\",\"6222000011112222\",\"杭州明远贸易有限公司\",\"货款\",\"中国工商银行杭州分行\",\"%s\",\"CNY\",\"%s\",\"%s\"",
                cdFlag, amount, serialNo);
    }

    /**
     * Builds a list entry as the fetch step would have saved it; uploadFlag takes an
     * UploadStatusEnum id.
     */
    private static DownloadListDetail listed(String fileName, String fileLink, int uploadFlag) {
        DownloadListDetail detail = new DownloadListDetail();
        detail.setFileName(fileName);
        detail.setFileLink(fileLink);
        detail.setUploadFlag(uploadFlag);
        return detail;
    }

    @Test
    void servicesMatchOnlyTheirOwnTaskStatus() {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        // The fetch-list service matches only PROCESSING and the download service only
        // DOWNLOADING; a null request, or one with no status set, does not match the fetch
        // service.
        assertFalse(new BankReceiptFetchListImpl().match(null));
        assertFalse(new BankReceiptFetchListImpl().match(request));
        request.setTaskStatus(TaskStatus.PROCESSING.getId());
        assertTrue(new BankReceiptFetchListImpl().match(request));
        assertFalse(new BankReceiptDownloadImpl().match(request));
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        assertFalse(new BankReceiptFetchListImpl().match(request));
        assertTrue(new BankReceiptDownloadImpl().match(request));
    }

    @Test
    void taskDownloadsEachReceiptTheBankHasUnderItsParsableName() throws Exception {
        // The bank lists all three transactions, but SN3 has no PDF there, so only two entries
        // come back, in file order.
        List<DownloadListDetail> receipts = ZsbOpaHostExample.runTask(metaData, 101L, ACC, DAY);

        List<String> names = receipts.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList());
        // Names follow accNo_date_serialNo_amount_cdFlag.pdf, taken from the detail row: SN1
        // credits 5000.00, giving 6010000000000001_20261210_SN1_5000.00_C.pdf.
        assertEquals(List.of(ACC + "_20261210_SN1_5000.00_C.pdf", ACC + "_20261210_SN2_2500.00_D.pdf"), names);
        assertArrayEquals("receipt SN1".getBytes(UTF_8), Files.readAllBytes(bakPath.resolve(names.get(0))));
        assertArrayEquals("receipt SN2".getBytes(UTF_8), Files.readAllBytes(bakPath.resolve(names.get(1))));
        // ZsbOpaFileParser reads the same five fields back out of the name, the date as a
        // LocalDate.
        ZsbOpaFileParser parser = new ZsbOpaFileParser();
        parser.parse(names.get(1));
        assertEquals(List.of(ACC, DAY, "SN2", "2500.00", "D"),
                List.of(parser.getAccNo(), parser.getDate(), parser.getReceiptNo(), parser.getAmount(), parser.getCdFlag()));
    }

    @Test
    void quotedFieldsWithCommasKeepTheirColumns() throws Exception {
        // The row's quoted fields hold commas; splitting on every comma would shift the flag,
        // amount and serial number into other columns. The amount 5,000.00 ends up in the name as
        // 5000.00.
        Files.write(temp.resolve("data").resolve(ACC).resolve("20261210.csv"), List.of(
                "\"20261210\",\"093015\",\"100,000.00\",\"6222000011112222\",\"杭州明远贸易有限公司,销售部\",\"货款,12月\",\"中国工商银行杭州分行\",\"C\",\"CNY\",\"5,000.00\",\"SN1\""), UTF_8);

        List<DownloadListDetail> receipts = ZsbOpaHostExample.runTask(metaData, 106L, ACC, DAY);

        assertEquals(ACC + "_20261210_SN1_5000.00_C.pdf", receipts.get(0).getFileName());
    }

    @Test
    void dayWithoutTransactionEndsInTheEmptyListError() {
        // The next day has no CSV, so the bank answers 10011 with no data, and the task ends in a
        // ReceiptException with the empty-list message.
        ReceiptException e = assertThrows(ReceiptException.class, () -> ZsbOpaHostExample.runTask(metaData, 102L, ACC, DAY.plusDays(1)));
        assertEquals("本次任务获取的回单文件列表为空。", e.getMessage());
    }

    @Test
    void uploadedReceiptIsKeptWithoutAskingTheBank() throws Exception {
        // the bank has no receipt SN3: asking for it would drop it from the list
        DownloadListDetail uploaded = listed(ACC + "_20261210_SN3_1200.00_D.pdf", "uploaded-before", UploadStatusEnum.UPLOAD_SUCCESS.getId());
        // Saved under task 103 before the run; runTask then saves the fetched list under the same
        // id, and the three results show this earlier entry is kept after the two fetched ones.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(103L, new ArrayList<>(List.of(uploaded)));

        List<DownloadListDetail> receipts = ZsbOpaHostExample.runTask(metaData, 103L, ACC, DAY);

        assertEquals(3, receipts.size());
        // The entry comes back as the same object, and nothing is written for it to the backup
        // folder.
        assertSame(uploaded, receipts.get(2));
        assertFalse(Files.exists(bakPath.resolve(uploaded.getFileName())));
    }

    @Test
    void nameLeadingOutOfTheBackupFolderIsNotWritten() throws Exception {
        // A working file link from task 104, so that only the name ../x.pdf is wrong.
        String fileLink = ZsbOpaHostExample.runTask(metaData, 104L, ACC, DAY).get(0).getFileLink();
        SpringContextUtil.getBean(DownloadListDetailService.class).save(105L, List.of(listed("../x.pdf", fileLink, 0)));
        // The DOWNLOADING request is built by hand, because runTask would first fetch and save a
        // fresh list for task 105.
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(105L);
        request.setAccNo(ACC);
        request.setTransDate(DAY);
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());

        assertThrows(ReceiptException.class, () -> new BankReceiptDownloadImpl().doBiz(request));
        // ../x.pdf would resolve to x.pdf beside the backup folder, so that file must not exist
        // after the refusal.
        assertFalse(Files.exists(bakPath.resolveSibling("x.pdf")));
    }
}
