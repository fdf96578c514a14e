/*
 * Gathers local machine details and sends them to the remote user service for the given account,
 * but only while the agent reports itself paired. Basic metadata holds version, build id, computer
 * name, OS name, IPv4 and IPv6 addresses and default time zone ID; extended metadata holds the
 * default charset name and Wi-Fi MAC addresses from WifiUtil. getUserService is protected and
 * overridable, the one point for supplying another service.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.wifi.WifiUtil;
import com.welvolin.continuity.common.util.NetworkUtil;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.AgentExtendedMetaData;
import com.welvolin.continuity.core.domain.AgentMetaData;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.nio.charset.Charset;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class UpdateAgentMetadataDelegate {
	private static final Logger LOG = Logger.getLogger(UpdateAgentMetadataDelegate.class);

	public void updateAgentMetadata(UserAccountInfo accountInfo) {
		LOG.debug("Publishing agent metadata");
		// When unpaired, nothing is built or sent and no error is raised; accountInfo is only
		// dereferenced past this check, so null is tolerated only when unpaired.
		if (Agent.getInstance().getAccountStatus().isPaired()) {
			getUserService().updateUserAgentExtendedMetaData(accountInfo.getUserId(), accountInfo.getPairingId(),
					createAgentMetaData(), createAgentExtendedMetaData());
		}
	}

	private AgentMetaData createAgentMetaData() {
		NetworkUtil.InetAddressComposite inetAddressComposite = NetworkUtil.getLocalIPV4andIPV6Addresses();
		AgentContinuityConfiguration configuration = ServiceLocator.getAgentContinuityConfiguration();
		return new AgentMetaData(configuration.getVersion(), configuration.getBuildId(), NetworkUtil.getComputerName(),
				OperatingSystem.name(),
				inetAddressComposite.getIpV4(),
				inetAddressComposite.getIpV6(), TimeZone.getDefault().getID());
	}

	private AgentExtendedMetaData createAgentExtendedMetaData() {
		return new AgentExtendedMetaData(
				Charset.defaultCharset().displayName(),
				WifiUtil.getWifiMacAddressesIfGeolocateEnabled());
	}

	protected RemoteUserService getUserService() {
		return ServiceLocator.getUserService();
	}
	
}
