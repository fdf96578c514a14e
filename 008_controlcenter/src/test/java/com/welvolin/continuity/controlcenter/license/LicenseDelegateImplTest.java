package com.welvolin.continuity.controlcenter.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.license.ImportLicenseException;
import com.welvolin.continuity.server.license.RemoteLicenseService;

/** Licence: the view shows the server's unlicensed state, and a licence the server refuses is refused with its reasons. */
public class LicenseDelegateImplTest {

    @Test
    public void unlicensedServerIsShownAndARefusedLicenceKeepsItsReasons() throws Exception {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ValidationResult notConfigured = new ValidationResult();
        notConfigured.addReason(ValidationResult.Reason.NOT_CONFIGURED);
        ValidationResult invalid = new ValidationResult();
        invalid.addReason(ValidationResult.Reason.INVALID);
        List<String> calls = new ArrayList<String>();
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveLicense", LicenseSummary.createLicenseSummary(null, null, 0, 0, 0, null, null, 0, notConfigured, 0, 0, null));
        answers.put("importLicense", new ImportLicenseException(invalid));
        LicenseDelegateImpl delegate = new LicenseDelegateImpl();
        delegate.setLicenseService(ControlCenterTestSupport.service(RemoteLicenseService.class, answers, calls));

        LicenseModel model = delegate.retrieveLicense();
        assertFalse(model.isLicenseConfigured());
        assertFalse("no file chosen", model.getPropertyConstraint(LicenseModel.FLD_FILE).test(model));
        File file = File.createTempFile("licence", ".lic");
        model.setFile(file.getPath());
        assertTrue(model.getPropertyConstraint(LicenseModel.FLD_FILE).test(model));
        file.delete();
        try {
            delegate.importLicense("not a licence".getBytes("UTF-8"));
            fail("refused");
        } catch (ImportLicenseException e) {
            assertEquals(Arrays.asList(ValidationResult.Reason.INVALID), e.getValidationResult().listReasons());
        }
        assertEquals(Arrays.asList("retrieveLicense", "importLicense"), calls);
    }
}
