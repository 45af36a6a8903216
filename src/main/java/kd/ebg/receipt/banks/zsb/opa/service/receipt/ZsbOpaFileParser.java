/*
 * Reads a receipt file name split on "_" and maps its fields by position to account, date, receipt
 * number, amount and debit or credit flag through getParsedString.
 */
package kd.ebg.receipt.banks.zsb.opa.service.receipt;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.opa.Constans;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

/**
 *    回单文件名解析器，文件名以"_"分隔：
 *    账号_交易日期_流水号_金额_借贷标识.pdf
 */
public class ZsbOpaFileParser extends AbstractFileParser {


    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        // The date field is passed to LocalDateUtil.parserDate, so its format must match what that
        // helper accepts.
        return LocalDateUtil.parserDate(getParsedString(1));
    }

    @Override
    public String getReceiptNo() {
        return getParsedString(2);
    }

    @Override
    public String getAmount() {
        return getParsedString(3);
    }

    @Override
    public String getCdFlag() {
        return getParsedString(4);
    }

    public String getFileSplit() {
        return "_";
    }

    @Override
    public String getBankVersion() {
        return Constans.bankVersionId;
    }
}
