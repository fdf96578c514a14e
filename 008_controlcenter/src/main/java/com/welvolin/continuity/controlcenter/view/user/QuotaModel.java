/*
 * Form bean for a quota given as a number and a unit, with validation rules a form fetches through
 * getPropertyConstraint. getByteValue multiplies the two into bytes, and setByteValue splits a
 * byte count back by reading the unit and number from FileUtil's display text. The default is 1
 * MB; constructors given only a number also use MB, and all of them end in the two-argument
 * constructor.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.common.util.FileUtil;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class QuotaModel implements PropertyConstraintProvider {

	public static final String FLD_QUOTA_SIZE = "quotaSize";
	public static final String FLD_QUOTA_SIZE_TYPE = "quotaSizeType";
	public static final String FLD_QUOTA_SIZE_TYPES = "quotaSizeTypes";
	
	/**
	 * Property name a form can use to read a QuotaSizeType's value through getCode.
	 */
	public static final String FLD_QUOTA_SIZE_TYPE_VALUE = "code";
	
	private static long MAX_BYTES = Long.MAX_VALUE;
	
	private Double quotaSize;
	private QuotaSizeType quotaSizeType;
	
	private Rules validationRules;

	/**
	 * Returns a new array on each call, holding only GB and MB.
	 */
	public static QuotaSizeType[] quotaSizeTypes() {
		return new QuotaSizeType[] { QuotaSizeType.GB, QuotaSizeType.MB };
	}
	
	public QuotaModel() {
		quotaSize = new Double(1);
		quotaSizeType = QuotaSizeType.MB;
		initRules();
	}
	
	public QuotaModel(double quotaSize) {
		this(new Double(quotaSize));
		initRules();
	}

	public QuotaModel(Double quotaSize) {
		this(quotaSize, QuotaSizeType.MB);
		initRules();
	}

	public QuotaModel(double quotaSize, QuotaSizeType quotaSizeType) {
		this(new Double(quotaSize), quotaSizeType);
		initRules();
	}

	public QuotaModel(Double quotaSize, QuotaSizeType quotaSizeType) {
		this.quotaSize = quotaSize;
		this.quotaSizeType = quotaSizeType;
		initRules();
	}

	public void setQuotaSize(Double quotaSize) {
		this.quotaSize = quotaSize;
	}

	public Double getQuotaSize() {
		return quotaSize;
	}

	public void setQuotaSizeType(QuotaSizeType quotaSizeType) {
		this.quotaSizeType = quotaSizeType;
	}

	public QuotaSizeType getQuotaSizeType() {
		return quotaSizeType;
	}

	public QuotaSizeType[] getQuotaSizeTypes() {
		return quotaSizeTypes();
	}

	public long getByteValue() {
		// Truncates to whole bytes, e.g. 2.5 with MB gives 2.5 × 1048576 = 2621440.
		return new Double(quotaSizeType.getMultiplier() * quotaSize).longValue();
	}

	public void setByteValue(long byteValue) {
		String s = FileUtil.byteCountToDisplaySize(byteValue, 2);
		if (s.indexOf("GB") >= 0) {
			quotaSizeType = QuotaSizeType.GB;
		} else if (s.indexOf("MB") >= 0) {
			quotaSizeType = QuotaSizeType.MB;
		} else if (s.indexOf("kB") >= 0) {
			quotaSizeType = QuotaSizeType.KB;
		} else {
			quotaSizeType = QuotaSizeType.GB;
		}
		// The number is replaced only when the text splits into exactly two words; otherwise the
		// old quotaSize stays while the unit may already have changed.
		String[] sa = s.split(" ");
		if (sa.length == 2) {
			quotaSize = new Double(sa[0]);
		}
	}

	public String getMaximumValue() {
	    return FileUtil.byteCountToDisplaySize(MAX_BYTES, 2);
	}

	protected void initRules() {
		validationRules = new Rules(getClass()) {
			protected void initRules() {
				// The size must be present, above 0 and below Long.MAX_VALUE as a double; the unit
				// must be present.
				add(FLD_QUOTA_SIZE, all(new Constraint[] { required(), gt((double)0), lt((double)MAX_BYTES) }));
				add(FLD_QUOTA_SIZE_TYPE, all(new Constraint[] { required() }));
			}
		};
	}

	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
	
}
