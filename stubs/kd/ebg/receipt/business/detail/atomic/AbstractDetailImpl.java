// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.detail.atomic;

public abstract class AbstractDetailImpl implements IDetail {
}
