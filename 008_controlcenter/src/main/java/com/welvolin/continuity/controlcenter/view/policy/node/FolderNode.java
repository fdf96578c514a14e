/*
 * Declares an empty class with no fields or methods.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

public class FolderNode {

}
