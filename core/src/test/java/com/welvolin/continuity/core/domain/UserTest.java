package com.welvolin.continuity.core.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import java.text.ParseException;
import java.util.Date;
import org.junit.Test;

public class UserTest {

    @Test
    public void quotaIsTheGroupsWhenTheUserUsesTheGroupQuota() {
        Group group = new Group(2, "Finance");
        group.setQuota(new Quota(1000, 0, new Date()));
        User user = new User(1, "bob");
        user.setQuota(new Quota(400, 100, new Date()));
        group.add(user);

        assertEquals(400, user.calcQuotaSize(), 0);
        assertEquals(0.25, user.calcUsedQuotaPerc(), 1e-9);
        user.setUseGroupQuotaSize(true);
        assertEquals(1000, user.calcQuotaSize(), 0);
        assertEquals(0.9, user.calcAvailableQuotaPerc(), 1e-9);
        user.setQuota(null);
        user.setUseGroupQuotaSize(false);
        assertEquals(0, user.calcUsedQuotaPerc(), 0);
    }

    @Test
    public void userNameAndPasswordAreAttributesAndRolesAreMatchedByName() {
        User user = new User(1, "bob");
        user.setPassword("secret");
        assertEquals("bob", user.getValue(UserAttribute.USER_ID).getValue());
        user.removeValue(UserAttribute.PASSWORD.getId());
        assertNull(user.getPassword());
        user.removeValue("sAMAccountName");
        assertNull(user.getUserName());

        user.setAdministrator(true);
        assertTrue(user.hasRole("administrator"));
        assertTrue(new Group(2, "g").getAdministrators().isEmpty());
        user.removeRole(new Role("Administrator", "Administrator"));
        assertFalse(user.isAdministrator());
    }

    @Test
    public void attributesFormatAndDecodeByTheirKind() throws ParseException {
        Date date = new Date(1234567890000L);
        assertEquals(date, UserAttribute.LAST_BACKUP.decode(UserAttribute.LAST_BACKUP.format(date)));
        assertEquals(3L, UserAttribute.NUM_BACKUPS.decode(UserAttribute.NUM_BACKUPS.format(3)));
        try {
            UserAttribute.NUM_BACKUPS.decode("many");
            throw new AssertionError("no ParseException");
        } catch (ParseException expected) {
            // a number attribute holding no number
        }
    }

    @Test
    public void shortcutPathsMapToTheMostSpecificFolder() {
        java.util.Set<ShortcutFolder> from = new java.util.HashSet<ShortcutFolder>();
        from.add(new ShortcutFolder("Documents", "C:\\Users\\bob\\Documents"));
        from.add(new ShortcutFolder("Profile", "C:\\Users\\bob"));
        java.util.Set<ShortcutFolder> to = new java.util.HashSet<ShortcutFolder>();
        to.add(new ShortcutFolder("Documents", "D:/docs"));
        to.add(new ShortcutFolder("Profile", "D:/home"));

        ShortcutMappings mappings = new ShortcutMappings(to);
        assertEquals("D:/docs/a.txt", mappings.map("C:\\Users\\bob\\Documents\\a.txt", new ShortcutMappings(from)));
        assertEquals("D:/home/x", mappings.map("C:\\Users\\bob\\x", new ShortcutMappings(from)));
        assertEquals("E:\\y", mappings.map("E:\\y", new ShortcutMappings(from)));
    }

    @Test
    public void versionsCompareByNumberAndKeyPoliciesParseById() {
        assertTrue(new Version("5.10.1").compareTo(new Version(6, 0, 0)) < 0);
        assertEquals(0, new Version("6.0").compareTo(new Version(6, 0, 0)));
        assertEquals(KeyPolicy.AUTHOMATED, KeyPolicy.parse(KeyPolicy.AUTHOMATED.getId()));
    }
}
