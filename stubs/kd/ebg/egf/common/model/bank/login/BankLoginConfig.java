// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.constant.ConfigInputType;
import lombok.Data;

@Data
public class BankLoginConfig {
    private String key;
    private String name;
    private String desc;
    private String defaultValue;
    private boolean readOnly;
    private boolean hidden;
    private String inputType;
    private String type;
    private Integer minValueNum;
    private Integer maxValueNum;

    public BankLoginConfig set2InputType(String inputType) {
        this.inputType = inputType;
        return this;
    }

    public BankLoginConfig set2Integer() {
        return set2InputType(ConfigInputType.INTEGER.getInputType());
    }

    public BankLoginConfig set2MinValueNum(int minValueNum) {
        this.minValueNum = minValueNum;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValueNum) {
        this.maxValueNum = maxValueNum;
        return this;
    }
}
