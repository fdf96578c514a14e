/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welvolin.continuity.controlcenter.view.policy;

public class PolicyResults {

}
