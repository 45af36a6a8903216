/*
 * Shared identifiers and the receipt-name separator for this bank variant.
 */
package kd.ebg.receipt.banks.zsb.opa;

public interface Constans {

    String bankVersionId = "ZSB_OPA";
    String RECEIPTSEPERATOR = "_";
    String bankShortName="ZSB";
}
