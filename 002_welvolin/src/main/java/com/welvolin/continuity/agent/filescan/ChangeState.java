/*
 * A state machine for a node's net change across a run of journal events. Each constant overrides
 * only the events it reacts to, and calls setChangeState on the owner to move on. Every other
 * event falls through to the empty base methods and leaves the state as it is. For example: NONE,
 * then created, gives CREATED. A later attributesChanged keeps CREATED. renamed gives RENAMED,
 * then moved gives MOVED. A later created keeps MOVED, because MOVED reacts only to deleted.
 */
package com.welvolin.continuity.agent.filescan;

public enum ChangeState {

    /**
     * The starting state. It is the only one that reacts to all six events, each leading to the
     * matching state.
     */
    NONE {
        @Override
        public void created(ChangeStateOwner owner) {
            owner.setChangeState(CREATED);
        }

        @Override
        public void deleted(ChangeStateOwner owner) {
            owner.setChangeState(DELETED);
        }

        @Override
        public void renamed(ChangeStateOwner owner) {
            owner.setChangeState(RENAMED);
        }

        @Override
        public void moved(ChangeStateOwner owner) {
            owner.setChangeState(MOVED);
        }

        @Override
        public void attributesChanged(ChangeStateOwner owner) {
            owner.setChangeState(ATTRIBUTES_CHANGED);
        }

        @Override
        public void otherChange(ChangeStateOwner owner) {
            owner.setChangeState(OTHER_CHANGE);
        }
    },
    /**
     * A created node ignores created, attributesChanged and otherChange, so later edits still
     * report it as created.
     */
    CREATED {
        @Override
        public void deleted(ChangeStateOwner owner) {
            owner.setChangeState(DELETED);
        }

        @Override
        public void renamed(ChangeStateOwner owner) {
            owner.setChangeState(RENAMED);
        }

        @Override
        public void moved(ChangeStateOwner owner) {
            owner.setChangeState(MOVED);
        }
    },
    /**
     * A deleted node can come back through created, renamed or moved. A repeated delete changes
     * nothing.
     */
    DELETED {
        @Override
        public void created(ChangeStateOwner owner) {
            owner.setChangeState(CREATED);
        }

        @Override
        public void renamed(ChangeStateOwner owner) {
            owner.setChangeState(RENAMED);
        }

        @Override
        public void moved(ChangeStateOwner owner) {
            owner.setChangeState(MOVED);
        }
    },
    /**
     * A rename can only be overtaken by a delete or a move. Attribute and other edits keep
     * RENAMED.
     */
    RENAMED {
        @Override
        public void deleted(ChangeStateOwner owner) {
            owner.setChangeState(DELETED);
        }

        @Override
        public void moved(ChangeStateOwner owner) {
            owner.setChangeState(MOVED);
        }
    },
    /**
     * MOVED is the stickiest state after DELETED: only deleted leaves it.
     */
    MOVED {
        @Override
        public void deleted(ChangeStateOwner owner) {
            owner.setChangeState(DELETED);
        }
    },
    ATTRIBUTES_CHANGED {
        @Override
        public void deleted(ChangeStateOwner owner) {
            owner.setChangeState(DELETED);
        }

        @Override
        public void renamed(ChangeStateOwner owner) {
            owner.setChangeState(RENAMED);
        }

        @Override
        public void moved(ChangeStateOwner owner) {
            owner.setChangeState(MOVED);
        }

        @Override
        public void otherChange(ChangeStateOwner owner) {
            owner.setChangeState(OTHER_CHANGE);
        }
    },
    /**
     * OTHER_CHANGE ignores attributesChanged. ATTRIBUTES_CHANGED, by contrast, does move on to
     * OTHER_CHANGE.
     */
    OTHER_CHANGE {
        @Override
        public void deleted(ChangeStateOwner owner) {
            owner.setChangeState(DELETED);
        }

        @Override
        public void renamed(ChangeStateOwner owner) {
            owner.setChangeState(RENAMED);
        }

        @Override
        public void moved(ChangeStateOwner owner) {
            owner.setChangeState(MOVED);
        }
    };

    /**
     * The base methods do nothing. A constant that does not override an event keeps its current
     * state on that event.
     */
    public void created(ChangeStateOwner owner) {
    }

    public void deleted(ChangeStateOwner owner) {
    }

    public void renamed(ChangeStateOwner owner) {
    }

    public void moved(ChangeStateOwner owner) {
    }

    public void attributesChanged(ChangeStateOwner owner) {
    }

    public void otherChange(ChangeStateOwner owner) {
    }
}
