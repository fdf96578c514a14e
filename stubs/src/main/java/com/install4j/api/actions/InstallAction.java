// Stand-in for the installer runtime's action type (install4j API, not served): the scripts only cast to it.
package com.install4j.api.actions;

public interface InstallAction {
}
