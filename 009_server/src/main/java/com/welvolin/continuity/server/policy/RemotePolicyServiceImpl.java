/*
 * Exposes policy storage and retrieval to remote callers by delegating to PolicyDao and UserDao,
 * and most methods turn any failure into ServiceException. Policy and schema XML cross this
 * boundary gzip-compressed but are stored uncompressed, so the store methods decompress and the
 * find methods compress. Many writes that change a policy's content, name, revision or assignments
 * publish a PolicyChangedEvent after the DAO call returns. Export writes a policies/policy/CDATA
 * wrapper that XmlPoliciesParser splits again on import, where imported policies are matched to
 * stored ones by name and either merged as a new revision or stored fresh.
 */
package com.welvolin.continuity.server.policy;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyDocument;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.core.domain.policy.PolicySchema;
import com.welvolin.continuity.core.domain.policy.PolicySchemaKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.core.domain.resource.PolicyDao;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.PolicyStoreException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.net.shared.AgentVersionHolder;
import com.welvolin.continuity.core.policy.PolicyImportException;
import com.welvolin.continuity.core.policy.PolicyNamesNotUniqueException;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.continuity.core.util.GZipper;
import com.welvolin.continuity.server.jdbc.CreateDefaultPoliciesCommand;
import com.welvolin.policy.ShortcutNameType;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.security.auth.login.AccountNotFoundException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Implementation of {@link RemotePolicyService}.
 */
@Service
public class RemotePolicyServiceImpl implements RemotePolicyService, ApplicationContextAware {

	private static final long serialVersionUID = -7684724373703811483L;

	private static final Log logger = LogFactory.getLog(RemotePolicyServiceImpl.class);

	private UserDao userDao;
	private PolicyDao policyDao;
	private XmlPoliciesParser xmlPoliciesParser;
	/**
	 * Schemas keyed by version string, filled lazily by getSchema during import; this class only
	 * adds entries and never removes them, so a version normally reaches the DAO once for the life
	 * of the bean.
	 */
	private Map<String, PolicySchema> cachedPolicySchemas = Collections.synchronizedMap(new HashMap<String, PolicySchema>());
	private DataSource dataSource;

	private ApplicationContext applicationContext;

    /**
     * Fails fast with IllegalArgumentException from Spring's Assert when one of these three
     * collaborators is absent.
     */
    public void init() {
        Assert.notNull(userDao, "User DAO must be specified.");
        Assert.notNull(policyDao, "Policy DAO must be specified.");
        Assert.notNull(applicationContext, "ApplicationContext must be specified.");
    }
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Kept so that notifyPolicyChanged can publish events; init requires it.
		this.applicationContext = applicationContext;
	}

	/**
	 * Sets a policy DAO.
	 */
	@Resource
	public void setPolicyDao(PolicyDao policyDao) {
		this.policyDao = policyDao;
	}

	/**
	 * Sets an user DAO.
	 */
	@Resource
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

    /**
     * Sets a XML Policies Parser.
     */
    @Autowired
    @Required
    public void setXmlPoliciesParser(XmlPoliciesParser xmlPoliciesParser) {
        this.xmlPoliciesParser = xmlPoliciesParser;
    }

	/**
	 * Sets the data source.
	 */
	@Resource
	@Required
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyKey storePolicy(PolicyKey policyKey, byte[] xml, int schemaId) {

		try {
			// The incoming bytes are gzip data; the policy is saved with a single document holding
			// the decompressed XML under the given schema id.
			Policy policy = new Policy(policyKey);
			
			PolicyDocument policyDocument = new PolicyDocument();
			policyDocument.setSchemaId(schemaId);
			policyDocument.setXml(GZipper.decompress(xml));
			
			policy.getPolicyDocuments().add(policyDocument);

			PolicyKey key = policyDao.storePolicy(policy, schemaId);
			// The event uses the id from the key the DAO returns, not the one passed in.
			notifyPolicyChanged(key.getId());
			return key;
		}catch (Exception e) {
			throw new ServiceException(e);
		}		
	}

	public PolicyKey copyPolicy(int sourcePolicyId, int destSafeId, String policyName) {

		try {	
			// The event names the new copy's id, not the source policy's.
			PolicyKey key = policyDao.copyPolicy(sourcePolicyId, destSafeId, policyName);
			notifyPolicyChanged(key.getId());
			return key;
		} catch (Exception e) {
			throw new ServiceException(e);
		}		
	}

	public PolicyKey associatePolicyToGroup(int policyId, int groupId) {

		try {
			PolicyKey key = policyDao.associatePolicyToGroup(policyId, groupId);
			// Unlike copyPolicy, the event carries the caller's policy id rather than the returned
			// key's id.
			notifyPolicyChanged(policyId);
			return key;
		}catch (Exception e) {
			throw new ServiceException(e);
		}		
	}
	
	

	/**
	 * {@inheritDoc}
	 */
	public int getActiveSchemaId() {
		// Returns a constant; no stored schema is consulted.
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */	
	public byte[] findPolicy(int policyId, int schemaId) {
		
		try {		
			PolicyDocument policyDocument = policyDao.findPolicyDocument(policyId, schemaId);
			// Compressed for transfer, mirroring storePolicy; unlike
			// findPolicy(PolicyRevisionKey), no agent-version filtering is applied.
			return GZipper.compress(policyDocument.getXml());
			
		}catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	public Collection<PolicyKey> findPolicies() {
		
		try {
			return policyDao.findPolicies();
		}catch (Exception e) {
			throw new ServiceException(e);			
		}
	}

	/**
	 * {@inheritDoc}
	 */	
    public Collection<PolicyGroupKey> findGroupsByPolicy(int policyId) {
	
		try {
			return policyDao.findGroupsByPolicy(policyId);
		}catch (Exception e) {
			throw new ServiceException(e);			
		}
	}


	/**
	 * {@inheritDoc}
	 */	
	public void deletePolicy(int policyId) {
	
		try {	
			// Deleting publishes no PolicyChangedEvent.
			policyDao.deletePolicy(policyId);
		}catch (Exception e) {
			throw new ServiceException(e);
		}				
	}	

	/**
	 * {@inheritDoc}
	 */	
	public byte[] getDefaultPolicy(int schemaId) {
		try {
			PolicyDocument document;
			
			document = policyDao.getDefaultPolicyDocument(schemaId);
			// Returned gzip-compressed, like the document from findPolicy.
			return GZipper.compress(document.getXml());
			
		}catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyKey getDefaultPolicy() {
		try {
			return policyDao.getDefaultPolicy();
		}catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyKey findPolicyByGroup(int groupId) {
		
		try {		
			return policyDao.findPolicyByGroup(groupId);
		}catch (Exception e) {
			throw new ServiceException(e);
		}								
	}

	/**
	 * {@inheritDoc}
	 */	
	public void storePolicyName(PolicyKey policyKey) {
		
		try {			
			policyDao.storePolicyName(policyKey);
			// A rename counts as a change, so listeners are told about it.
			notifyPolicyChanged(policyKey.getId());			
		}catch (Exception e) {
			throw new ServiceException(e);
		}												
	}

	/**
	 * {@inheritDoc}
	 */		
	// TODO: why we need to return something here ?
	public PolicyKey associatePolicyToGroups(int policyId, int[] groupIds) {

		try {
			// All group ids go to the DAO in one call, and one event is published for the policy
			// however many groups there are.
			PolicyKey key = policyDao.associatePolicyToGroups(policyId, groupIds);
			notifyPolicyChanged(policyId);			
			return key;
		}catch (Exception e) {
			throw new ServiceException(e);
		}								
	}

	/**
	 * {@inheritDoc}
	 */	
	// TODO: why we need to return something here ?				
	public PolicyKey associatePolicyToUsers(int policyId, int[] userId) {

		try {
			// As with groups, a single event covers every user id in the array.
			PolicyKey key = policyDao.associatePolicyToUsers(policyId, userId);
			notifyPolicyChanged(policyId);			
			return key;
		}catch (Exception e) {
			throw new ServiceException(e);
		}								
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyKey associatePolicyToUser(int policyId, int userId) {

		try {
			PolicyKey key = policyDao.associatePolicyToUser(policyId, userId);
			notifyPolicyChanged(policyId);			
			return key;
		}catch (Exception e) {
			throw new ServiceException(e);
		}								
	}

	/**
	 * {@inheritDoc}
	 */	
	public Collection<PolicyUserKey> findUsersByPolicy(int policyId) {
		try{
			return policyDao.findUsersByPolicy(policyId);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyKey findPolicyByUser(int userId) {
		
		try {
			return policyDao.findPolicyByUser(userId);
		}catch (Exception e) {
			throw new ServiceException(e);
		}		
	}

	/**
	 * {@inheritDoc}
	 */	
	public int storeNextRevisionNumber(int policyId, int schemaId) {

		try {		
			// The DAO both computes and persists the next revision, so every call uses up a
			// number; merge relies on the same DAO call during import.
			int revNum = policyDao.storeNextRevisionNumber(policyId, schemaId);
			notifyPolicyChanged(policyId);						
			return revNum;
		}catch (Exception e) {
			throw new ServiceException(e);
		}								
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyRevisionKey findLatestPolicyRevision(String userName, int schemaId) {

		try {
			User user = userDao.retrieveByUserName(userName);
			if(user == null){
				// Thrown only to reach the catch below, which logs it and returns an empty
				// PolicyRevisionKey instead of failing the call.
				throw new AccountNotFoundException("The user " + userName + " does not exists.");
			}
			return policyDao.findLatestPolicyRevision(user.getId(), user.getGroup().getId(), schemaId);
		} catch (AccountNotFoundException e) { 
			logger.warn(e.getMessage());
			return new PolicyRevisionKey();
		} catch (Exception e) {
			throw new ServiceException(e);
		}	
	}	
	
	public byte[] findPolicy(PolicyRevisionKey key) {
		
		try
		{
			// The document is looked up by the revision key's policy and schema ids and trimmed
			// for older agents before compression.
			PolicyDocument policyDocument = policyDao.findPolicyDocument(key.getPolicyId(), key.getSchemaId());
			return GZipper.compress(filterPolicyContentBasedOnAgentVersion(policyDocument));
		} 
		catch (Exception e) 
		{
			throw new ServiceException(e);
		}
	}

    /**
     * Returns the stored XML unchanged for agents at 8.0 or later; otherwise removes the shortcut
     * entries for the four listed shortcut types.
     */
    private String filterPolicyContentBasedOnAgentVersion(PolicyDocument policyDocument) {
        
        final String originalXml = policyDocument.getXml();
        
        // A missing agent version is treated like an old agent, so filtering is what happens by
        // default.
        if (!AgentVersionHolder.isSet() || AgentVersionHolder.getVersion().isEarlier(new ProductVersion("8.0"))) {
            // Agent prior to 8.0 shortcuts should have the configuration removed
            String[] excludedShortcuts = {
                ShortcutNameType.DROPBOX_BUSINESS.toString(),
                ShortcutNameType.DROPBOX_PERSONAL.toString(),
                ShortcutNameType.ONE_DRIVE.toString(),
                ShortcutNameType.GOOGLE_DRIVE.toString()};
            String xml = originalXml;
            for (String excludedShortCut : excludedShortcuts) {
                // Each pass removes only the first exact match, which needs allow-filters before
                // name, a word-character value and a self-closing tag with no space; for a listed
                // name N, <cp:shortcut allow-filters="true" name="N"/> is removed, but the same
                // element with the attributes swapped is kept.
                xml = xml.replaceFirst(
                    String.format("<cp:shortcut allow-filters=\"\\w*\" name=\"%s\"\\/>", excludedShortCut), 
                    "");
            }
            return xml;
        }
    
        return originalXml;
    }

    /**
	 * {@inheritDoc}
	 */	
	public byte[] findPolicyByUserName(String userName, int schemaId) {

        // Read once so the debug message string is only built when debug logging is on.
        final boolean debug = logger.isDebugEnabled();

        if (debug) {
            logger.debug("Retrieving the policy document for user " + userName + " and schema " + schemaId);
        }

		try{
			User user = userDao.retrieveByUserName(userName);
			if(user == null){
				throw new AccountNotFoundException("The user " + userName + " does not exists.");
			}

			// The user's own assignment wins; the group's policy is consulted only when the user
			// has none.
			PolicyKey policyKey = findPolicyByUser(user.getId());
			if(policyKey == null) //try to find a policy for the user group owner
			{
				policyKey = findPolicyByGroup(user.getGroup().getId());
                // With neither a user nor a group policy the PolicyStoreException is wrapped
                // below; errors from the helper calls already arrive as ServiceException and get
                // wrapped again.
                if(policyKey == null)
                    throw new PolicyStoreException("Unable to find a policy for user " + userName);				
			}

			// Goes through the schema-based findPolicy, so no agent-version filtering applies
			// here.
			return findPolicy(policyKey.getId(), schemaId);
		}catch (Exception e) {
			throw new ServiceException(e);
		}								
	}

	/**
	 * {@inheritDoc}
	 */	
	public PolicyRevisionKey findLatestPolicyRevision(int userId, int groupId, int schemaId) throws ServiceException{
		try{
			return policyDao.findLatestPolicyRevision(userId, groupId, schemaId);
		} catch (Exception e){
			throw new ServiceException(e);
		}
	}

	@Override
	public byte[] findPolicySchemaByVersion(String version) throws ServiceException {
		try {
			final PolicySchema policySchema = policyDao.findPolicySchemaByVersion(version);
			// Schema XML is returned gzip-compressed like policy documents.
			return GZipper.compress(policySchema.getXml()); 
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public PolicySchemaKey storePolicySchema(PolicySchemaKey policySchemaKey,
			byte[] xml) throws ServiceException {
		try {
			
			// Rebuilds the schema from the key's id, version and namespace, with the decompressed
			// XML as its content.
			PolicySchema schema = new PolicySchema(policySchemaKey.getId(), policySchemaKey.getVersion(), policySchemaKey.getNamespace());
			schema.setXml(GZipper.decompress(xml));
			
			return policyDao.storePolicySchema(schema);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

    @Override
    public byte[] exportPolicies(List<Integer> policyIds) throws ServiceException {
        //Validate unique policies
        try {
            // Export refuses to run while stored policy names are duplicated, because import
            // matches policies by name; the DAO's PolicyStoreException becomes
            // PolicyNamesNotUniqueException.
            policyDao.validatePoliciesUniqueByName();
        } catch (PolicyStoreException e) {
            throw new PolicyNamesNotUniqueException(e);
        }

        // Builds <policies><policy name="N"
        // schemaVersion="V"><![CDATA[xml]]></policy>...</policies>, the layout
        // XmlPoliciesParser.parse splits on; an empty id list yields just <policies></policies>.
        StringBuilder sb = new StringBuilder("<policies>");
        try {
            for (Integer policyId : policyIds) {
                // Only each policy's latest document is exported, labelled with that document's
                // schema version.
                PolicyDocument policyDocument = policyDao.findLatestPolicyDocumentForPolicy(policyId);
                Policy policy = policyDao.getPolicy(policyId);
                sb.append("<policy name=\"" + policy.getName() + "\" schemaVersion=\"" + policyDocument.getSchema().getVersion() + "\">");
                sb.append("<![CDATA[");
                sb.append(policyDocument.getXml());
                sb.append("]]>");
                sb.append("</policy>");
            }
            sb.append("</policies>");
            // Encoded as UTF-8, the same charset importPolicies uses to decode.
            return sb.toString().getBytes(Charset.forName("UTF-8"));
        } catch (Exception ex) {
            throw new ServiceException("Unable to export policies", ex);
        }
    }

    @Override
    public Policy getPolicy(int policyId) {
        // No wrapping here, so DAO exceptions reach the caller unchanged.
        return policyDao.getPolicy(policyId);
    }

    @Override
    public void importPolicies(byte[] importFile, String[] ignorePolicies, String[] overwritePolicies) {
        try {
            //Validate for unique policies
            policyDao.validatePoliciesUniqueByName();
        } catch (PolicyStoreException e) {
            throw new PolicyNamesNotUniqueException("Policy names are not unique");
        } 

        try {
            // Decodes the file as UTF-8; policies named in ignorePolicies are dropped while
            // splitting.
            List<Policy> importPolicies = xmlPoliciesParser.parse(new String(importFile, Charset.forName("UTF-8")), ignorePolicies);
            // Stored policies keyed by imported name, so the clash check and the merge step each
            // need only one map lookup.
            Map<String, Policy> existingPolicies = getMatchingExistingPolicies(importPolicies);
            // Runs before the store loop, so a clash stops the import before any imported policy
            // is stored.
            validatePolicyImport(importPolicies, new ArrayList<Policy>(existingPolicies.values()), overwritePolicies);

            for (Policy policy : importPolicies) {
                Policy existingPolicy = existingPolicies.get(policy.getName());
                if (existingPolicy != null) {
                    policy = merge(existingPolicy, policy);
                } else { //New policy
                    // A new policy starts its history at revision 1, whatever revision the
                    // exported XML held.
                    resetRevisionNumberOnXml(policy);
                }
                // The schema id comes from the cached lookup of the document's schema version; a
                // merged policy is the existing Policy object with the new document added.
                policyDao.storePolicy(policy, getSchemaId(policy));
                notifyPolicyChanged(policy.getId());						
            }
        } catch (PolicyImportException e) {
            // Clash errors pass through unwrapped and keep their list of names; every other
            // failure becomes ServiceException.
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to import policies", e);
        } 
    }
    
    /**
     * Parses each document's XML, sets its policy revision to 1 and writes the reserialised XML
     * back; a parse failure surfaces as XmlException.
     */
    private void resetRevisionNumberOnXml(Policy policy) throws XmlException {
        Iterator<PolicyDocument> it = policy.getPolicyDocuments().iterator();
        while(it.hasNext()){
            PolicyDocument policyDocument = it.next();
            com.welvolin.policy.PolicyDocument policyDocXml = PolicyReader.read(policyDocument.getXml());
            policyDocXml.getPolicy().setRevision(1);
            policyDocument.setXml(policyDocXml.toString());
        }
    }

    /**
     * Turns an import into a new revision of an existing policy: the existing latest document
     * object carries the imported XML, with its revision set to a newly reserved number and its
     * schema switched to the imported document's schema version.
     */
    private Policy merge(Policy existingPolicy, Policy policy) throws PolicyStoreException, XmlException {
        PolicyDocument policyDocument = policyDao.findLatestPolicyDocumentForPolicy(existingPolicy.getId());
        com.welvolin.policy.PolicyDocument policyDocumentXml = PolicyReader.read(getPolicyDocumentXml(policy));
        // The number is reserved under the existing document's schema id, before that schema is
        // replaced below.
        final int nextRevisionNumber = policyDao.storeNextRevisionNumber(existingPolicy.getId(), policyDocument.getSchemaId());
        policyDocumentXml.getPolicy().setRevision(nextRevisionNumber);

        policyDocument.setXml(policyDocumentXml.toString());
        policyDocument.setSchema(getSchema(policy));
        policyDocument.setSchemaId(getSchemaId(policy));

        // Returning the existing Policy means the caller stores it under the existing id and name.
        existingPolicy.getPolicyDocuments().add(policyDocument);

        policy = existingPolicy;

        return policy;
    }

    private String getPolicyDocumentXml(Policy policy) {
        // Only the first document is read; policies built by XmlPoliciesParser carry exactly one.
        return policy.getPolicyDocuments().iterator().next().getXml();
    }

    /**
     * Example: stored A and B, imported A, B and C, overwritePolicies [B] gives the clash list
     * [A], and PolicyImportException is thrown.
     */
    private void validatePolicyImport(List<Policy> importPolicies, List<Policy> existingPolicies, String[] overwritePolicies) {
        List<String> policyClashes = new ArrayList<String>();

        for (Policy existingPolicy : existingPolicies) {
            for (Policy importPolicy : importPolicies) {
                if (importPolicy.getName().equals(existingPolicy.getName()) &&
                        !Arrays.asList(overwritePolicies).contains(existingPolicy.getName())) {
                    policyClashes.add(importPolicy.getName());
                }
            }
        }
        if (policyClashes.size() > 0) {
            throw new PolicyImportException(policyClashes);
        }
    }

    private Map<String, Policy> getMatchingExistingPolicies(List<Policy> importPolicies) throws PolicyStoreException {
        Map<String, Policy> existingPolicies = new HashMap<String, Policy>();
        for (Policy policy : importPolicies) {
            // Each imported name is looked up on its own; names with no stored policy are left out
            // of the map, so absence means a new policy.
            Policy existingPolicy = policyDao.findPolicyByName(policy.getName());
            if (existingPolicy != null)
                existingPolicies.put(policy.getName(), existingPolicy);
        }
        return existingPolicies;
    }

	private PolicySchema getSchema(Policy policy) throws PolicyStoreException {
        // The cache key is the first document's schema version, which XmlPoliciesParser fills from
        // the schemaVersion attribute.
        String schemaVersion = policy.getPolicyDocuments().iterator().next().getSchema().getVersion();
        if(!cachedPolicySchemas.containsKey(schemaVersion)) {
			PolicySchema policySchema = policyDao.findPolicySchemaByVersion(schemaVersion);
			cachedPolicySchemas.put(schemaVersion, policySchema);
		}
		return cachedPolicySchemas.get(schemaVersion);
	}

    private int getSchemaId(Policy policy) throws PolicyStoreException {
        return getSchema(policy).getId();
    }

    @Override
    public boolean validatePolicyUniqueByName(String name) {
        return policyDao.validatePolicyUniqueByName(name);
    }

	@Override
	public void createDefaultPolicies() {
		CreateDefaultPoliciesCommand cmd = new CreateDefaultPoliciesCommand();
		try {
			// Runs the command on a connection taken from the data source; a SQLException is
			// wrapped in ServiceException.
			cmd.execute(dataSource.getConnection());
		} catch (SQLException e) {
			throw new ServiceException(e);
		} 		
	}

	private void notifyPolicyChanged(int policyId) {
		// Listeners receive this service as the event source together with the changed policy id.
		applicationContext.publishEvent(new PolicyChangedEvent(this, policyId));
	}

}
