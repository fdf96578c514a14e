package com.welvolin.continuity.controlcenter.view.dlp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;

/** The DLP view lists the users that use a chosen protection and counts them by protection. */
public class DlpModelTest {

    private static UserCompositeView user(String name, boolean encryption, boolean autoRevoke, boolean geolocate) {
        User user = new User();
        user.setUserName(name);
        user.setEncryptionEnabled(encryption);
        user.setAutoRevokeEnabled(autoRevoke);
        user.setGeolocateEnabled(geolocate);
        return new UserCompositeView(user);
    }

    @Test
    public void listsAndCountsTheUsersOfTheChosenProtections() {
        List<UserCompositeView> users = Arrays.asList(user("enc", true, false, false), user("both", true, true, false),
                user("geo", false, false, true), user("none", false, false, false));
        DlpModel model = new DlpModel(new ArrayList<Group>(), users, null);
        assertEquals(3, model.getUsers().size());
        assertEquals(2, model.getEncryptionUsers());
        assertEquals(1, model.getAutoRevokeUsers());
        assertEquals(1, model.getGeoLocationUsers());
        assertEquals(3, model.getDlpUsers());

        model.setFilterTypes(EnumSet.of(DlpFilter.NO_DLP));
        assertEquals(1, model.getUsers().size());
        assertEquals("none", model.getUsers().get(0).getUser().getUserName());

        model.setFilterTypes(EnumSet.noneOf(DlpFilter.class));
        assertEquals(0, model.getTotalUsers());
    }

    @Test
    public void noDlpFilterMatchesAUserWithoutWipeStatusAndNoSelectionListsNoUsers() {
        UserCompositeView plain = user("plain", false, false, false);
        plain.getUser().setSecureWipeStatus(null);
        DlpModel model = new DlpModel(new ArrayList<Group>(), Arrays.asList(plain), null);

        model.setFilterTypes(EnumSet.of(DlpFilter.NO_DLP));
        assertEquals(1, model.getUsers().size());

        // Unchecking every filter box passes null.
        model.setFilterTypes(null);
        assertEquals(0, model.getUsers().size());
    }
}
