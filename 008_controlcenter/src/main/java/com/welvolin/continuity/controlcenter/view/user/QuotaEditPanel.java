/*
 * Swing editor for a byte quota shown as a number field and a GB/MB combo box. Text in the field
 * reaches the size holder through sizeConverter, the combo writes sizeType, and each change to
 * either calls propertyChange, which multiplies them into bytesValue. setValue runs the other way,
 * splitting a byte count into number and unit, and setValueModel lets a caller supply the bytes
 * holder.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.common.util.FileUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.binding.value.ValueModel;
import org.springframework.binding.value.support.TypeConverter;
import org.springframework.binding.value.support.ValueHolder;
import org.springframework.binding.value.swing.AsYouTypeTextComponentAdapter;
import org.springframework.richclient.list.DynamicComboBoxListModel;

public class QuotaEditPanel extends JPanel implements PropertyChangeListener {
	
	private static final long serialVersionUID = 5693256291902034830L;
	
	private JTextField sizeField = null;
	private JComboBox sizeTypeField = null;
	/**
	 * Compared by setValue to skip unchanged values; replaced by setValueModel.
	 */
	private ValueModel bytesValue = new ValueHolder(new Long(0));
	
	private ValueModel size = new ValueHolder(new Double(0));
	private TypeConverter sizeConverter;
	
	private ValueModel sizeType = new ValueHolder(QuotaSizeType.GB);
	
	private List<QuotaSizeType> sizeTypes = new ArrayList<QuotaSizeType>();
	private DynamicComboBoxListModel sizeTypeModel;
	
	public QuotaEditPanel() {
		this(0);
	}

	public QuotaEditPanel(long byteValue) {
		sizeTypes.add(QuotaSizeType.GB);
		sizeTypes.add(QuotaSizeType.MB);
		size.addValueChangeListener(this);
		sizeType.addValueChangeListener(this);
		// Listeners come first so a nonzero start value reaches bytesValue; 0 matches the initial
		// Long and returns at once, leaving 0 in GB.
		setValue(byteValue);
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.weightx = 0.0;
		gridBagConstraints2.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints2.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints1.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(171, 121));
		this.add(getSizeField(), gridBagConstraints1);
		this.add(getSizeTypeField(), gridBagConstraints2);
	}

	/**
	 * This method initializes the size text field	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getSizeField() {
		if (sizeField == null) {
			// StringConverter renders the Double in size as text and DoubleConverter parses edits
			// back; the adapter writes each typed change through it.
			sizeConverter = new TypeConverter(size, new StringConverter(), new DoubleConverter());
			sizeField = new JTextField((String) sizeConverter.getValue());
			new AsYouTypeTextComponentAdapter(sizeField, sizeConverter);
		}
		return sizeField;
	}

	/**
	 * This method initializes the size type combo box
	 * 
	 * @return JComboBox
	 */
	private JComboBox getSizeTypeField() {
		if (sizeTypeField == null) {
			sizeTypeModel = new DynamicComboBoxListModel(sizeType, sizeTypes);
			sizeTypeField = new JComboBox(sizeTypeModel);
		}
		return sizeTypeField;
	}
	
	public void toggleValueToFireConstraint() {
		// Setting a different value first gets past the equality check in setValue, so the second
		// call rewrites number, unit and bytes.
		setValue(1073741824L);
		setValue(0L);
	}

	public void toggleValueToFireConstraint(long defaultQuota) {
		setValue(defaultQuota == 1073741824L ? 0L : 1073741824L);
		setValue(defaultQuota);
	}

	public void setValueModel(ValueModel valueModel) {
		setValue((Long)valueModel.getValue());
		// Number and unit are derived while the old holder is still attached; only later edits
		// write into the supplied model.
		bytesValue = valueModel;
	}
	
	public void setValue(Long value) {
		Object currentValue = bytesValue.getValue();
		
		if (currentValue.equals(value)) {
			return;
		}

		// Unit comes from the suffix of the display text; the number comes from the first word
		// when the text has exactly two, so "1.5 GB" would give 1.5 and GB.
		String s = FileUtil.byteCountToDisplaySize(value, 2);
		if (s.indexOf("GB") >= 0) {
			sizeType.setValue(QuotaSizeType.GB);
		} else if (s.indexOf("MB") >= 0) {
			sizeType.setValue(QuotaSizeType.MB);
		} else if (s.indexOf("kB") >= 0) {
			sizeType.setValue(QuotaSizeType.KB);
		} else {
			sizeType.setValue(QuotaSizeType.GB);
		}
		
		String[] sa = s.split(" ");
		if (sa.length == 2) {
			size.setValue(new Double(sa[0]));
		}
	}
	
	public Long getValue() {
		return bytesValue.getValue() instanceof Long ? (Long)bytesValue.getValue() : null;
	}
	
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		getSizeField().setEnabled(value);
		getSizeTypeField().setEnabled(value);
	}
	
	public void commit() {}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (size.getValue() instanceof Double) {
			Double sizeValue = (Double)size.getValue();
			QuotaSizeType sizeTypeValue = (QuotaSizeType)sizeType.getValue();
			if (sizeValue != null && sizeTypeValue != null) {
				// Truncated to whole bytes: 1.5 with GB gives 1.5 × 1073741824 = 1610612736.
				bytesValue.setValue((long)(sizeValue * sizeTypeValue.getMultiplier()));
			} else {
				bytesValue.setValue(null);
			}
		} else if (size.getValue() == null) {
			bytesValue.setValue(0L);
		} else {
			// Neither a Double nor null: an empty string is stored, so getValue then returns null.
			bytesValue.setValue("");
		}
	}

}
