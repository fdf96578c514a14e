// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.form;

/** A form model that can hold child form models committed together with it. */
public interface HierarchicalFormModel extends FormModel {
    void addChild(HierarchicalFormModel child);

    HierarchicalFormModel getParent();

    void setParent(HierarchicalFormModel parent);
}
