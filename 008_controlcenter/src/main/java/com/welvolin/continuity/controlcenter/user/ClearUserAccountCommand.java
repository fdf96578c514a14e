/*
 * Asks for confirmation before clearing the parameter user's account on the server; the dialog
 * title and message are built from the user's distinguished name. The server call runs only inside
 * the dialog's confirm callback, and any failure there is published as an ExceptionEvent rather
 * than thrown.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.awt.Dimension;

public class ClearUserAccountCommand extends AbstractUserActionCommand {

    protected void doExecuteCommand() {

        Object[] vars = new Object[]{getUser().getDistinguishedName()};
        String title = ViewUtil.getMessage("userForm.confirmClear.title", vars);
        String message = ViewUtil.getMessage("userForm.confirmClear.message", vars);

        // The anonymous subclass fixes the dialog size at 450 by 80 and supplies the confirm
        // action; the account is cleared only from onConfirm.
        ControlCenterConfirmationDialog dlg =
                new ControlCenterConfirmationDialog(title, message) {
                    @Override
                    protected Dimension getPreferredSize() {
                        return new Dimension(450, 80);
                    }

                    @Override
                    protected void onConfirm() {
                        try {
                            userService.clear(getUser());
                        } catch (Exception e) {
                            if (e instanceof ServiceException) {
                                ServiceException serviceException = (ServiceException) e;
                                // Error code -1 passes the original exception through. Any other
                                // code is replaced by a localized message looked up under
                                // "service.error.<code>", so code 7 becomes the key
                                // "service.error.7". Exceptions that are not ServiceExceptions are
                                // published unchanged.
                                if (serviceException.getErrorCode() == -1) {
                                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                                } else {
                                    String message = ViewUtil.getMessage(String.format("service.error.%s", serviceException.getErrorCode()));
                                    ApplicationContextUtils.publishEvent(new ExceptionEvent(new ServiceException(message)));
                                }
                            } else {
                                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                            }
                        }
                    }
                };
        dlg.showDialog();
    }
}
