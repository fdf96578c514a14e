/*
 * Sends a mail to every active administrator who has a non-empty email address, looked up through
 * the user DAO each time a mail is sent. The send overload fills in the recipients and hands the
 * message to the inherited JavaMail sending. The nested message type presets the sender address.
 * The DAO is injected by setter, and init only checks that it is present.
 */
package com.welvolin.continuity.server.mail;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.ResourceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class AdminMailSender extends JavaMailSenderImpl {

    private UserDao userDao;
    
    
    /**
     * Fails with IllegalArgumentException when no DAO was injected, so it must run after
     * setUserDao.
     */
    public void init() {
        Assert.notNull(userDao);
    }

    @Resource
    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }
    
    public void send(AdminMailMessage adminMessage) throws MailException {
        List<String> emailAddresses = listValidEmailAdressesForActiveAdminUsers();
        // Any recipients already on the message are replaced. With no matching administrators, the
        // To array is empty.
        adminMessage.setTo(emailAddresses.toArray(new String[emailAddresses.size()]));
        super.send(adminMessage);
    }
    
    private List<String> listValidEmailAdressesForActiveAdminUsers() {
        List<String> result = new ArrayList<String>();
        try {
            List<User> users = userDao.retrieveAdministrators();
            for (User administrator : users) {
                // Inactive users and users with a null or empty email are skipped, and duplicate
                // addresses are kept.
                if (administrator.isActive() && StringUtils.isNotEmpty(administrator.getEmail())) {
                    result.add(administrator.getEmail());
                }
            }
            return result;

        } catch (DaoException ex) {
            // ResourceException is unchecked, because neither this method nor send declares it.
            // DAO failures therefore reach callers of send with the cause attached.
            throw new ResourceException("Unable to retrieve active admin users", ex);
        }
    }
    
    
    public static class AdminMailMessage extends SimpleMailMessage {

        private static final long serialVersionUID = 1L;

        public AdminMailMessage() {
            // Each new message starts with this sender, and callers can still change it with
            // setFrom.
            this.setFrom("support@mailer.example");
        }
    }
}
