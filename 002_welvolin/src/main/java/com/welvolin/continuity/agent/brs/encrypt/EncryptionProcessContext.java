/*
 * An empty context that only fills EncryptionProcess's type parameter.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.process.BaseProcessContext;

public class EncryptionProcessContext extends BaseProcessContext {

}
