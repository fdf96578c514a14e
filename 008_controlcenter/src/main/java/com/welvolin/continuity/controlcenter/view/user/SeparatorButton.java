/*
 * AbstractButton subclass adding no members, so it behaves exactly as its parent.
 */
package com.welvolin.continuity.controlcenter.view.user;

import javax.swing.AbstractButton;

public class SeparatorButton extends AbstractButton {

}
