package com.welvolin.continuity.server.update;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("remoteUpdateService")
public class UpdateServiceImpl implements RemoteUpdateService {

	private UpdateRepository updateRespository;
	
	@Autowired
	public void setUpdateRespository(UpdateRepository updateRespository){
		this.updateRespository = updateRespository;
	}
	
	public byte[] getUpdatesIni(){
		return updateRespository.getUpdatesIni();
	}
	
	/**
	 * Gets the list of updates (*.MSI) from the updates directory. 
	 * 
	 */
	public List<Update> listUpdates() {
		return updateRespository.listUpdates();
	}
	
	/**
	 * Modifies the Updates INI file so that it includes the specified MSI update.
	 * 
	 */
	public void activateUpdate(String updateVersion, String msiName) {
		updateRespository.activateUpdate(msiName, updateVersion);
	}
}
