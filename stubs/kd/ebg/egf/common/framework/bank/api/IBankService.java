// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
