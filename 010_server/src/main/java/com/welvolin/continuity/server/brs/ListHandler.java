package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.util.RestoreListReader;
import com.welvolin.continuity.server.brs.util.SelectionList;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLStreamWriter;

import org.springframework.stereotype.Component;

/**
 * Answers the restore listings of "/list/*" (checkpoints, folders and files of a checkpoint,
 * file versions, search, restore list and its size, shortcut mappings) as Fast Infoset "result"
 * documents whose children are the records.
 */
@Component
public class ListHandler extends RequestHandler {

	public void listCheckPoints(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/CHECKPOINTS");
		if (nothingStored(store, response)) return;
		XMLStreamWriter writer = start(response);
		ResultSetIterator<CheckPoint> ix = store.listCheckPoints(null, null, null);
		try {
			while (ix.hasNext()) {
				writeCheckPoint(writer, "checkpoint", ix.next());
			}
		} finally {
			ResultSetIterator.close(ix);
		}
		end(writer);
	}

	public void listCheckPointFolders(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/CHECKPOINT-FOLDERS");
		if (nothingStored(store, response)) return;
		ListRequest list = ListRequest.read(request);
		long checkpointID = list.longValue("checkpoint", -1);
		int levels = (int) list.longValue("levels", 1);
		XMLStreamWriter writer = start(response);
		for (String folder : list.folders()) {
			ResultSetIterator<DirHeader> ix = store.listFoldersInCheckPoint(checkpointID, folder, FileUtil.calculateDirectoryLevel(folder) + levels);
			try {
				while (ix.hasNext()) {
					DirHeader dir = ix.next();
					if (dir != null) {
						writer.writeStartElement("folder");
						writer.writeAttribute("path", dir.getDirectory());
						writer.writeEndElement();
					}
				}
			} finally {
				ResultSetIterator.close(ix);
			}
		}
		end(writer);
	}

	public void listCheckPointFiles(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/CHECKPOINT-FILES");
		if (nothingStored(store, response)) return;
		ListRequest list = ListRequest.read(request);
		long checkpointID = list.longValue("checkpoint", -1);
		XMLStreamWriter writer = start(response);
		for (String folder : list.folders()) {
			writeFiles(writer, store.listFilesInCheckPoint(checkpointID, folder), null);
		}
		end(writer);
	}

	public void listCheckPointItems(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/CHECKPOINT-ITEMS");
		if (nothingStored(store, response)) return;
		ListRequest list = ListRequest.read(request);
		long checkpointID = list.longValue("checkpoint", -1);
		int levels = (int) list.longValue("levels", 1);
		XMLStreamWriter writer = start(response);
		for (String folder : list.folders()) {
			writeFiles(writer, store.listItemsInCheckPoint(checkpointID, folder, FileUtil.calculateDirectoryLevel(folder) + levels), null);
		}
		end(writer);
	}

	public void listFileVersions(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/FILEVERSIONS");
		if (nothingStored(store, response)) return;
		ListRequest list = ListRequest.read(request);
		ResultSetIterator<BackupFileHeader> ix = store.listFileVersions(list.attributes.get("folder"), list.attributes.get("filename"));
		XMLStreamWriter writer = start(response);
		writeFiles(writer, ix, null);
		end(writer);
	}

	public void listMatchingFiles(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/SEARCH");
		if (nothingStored(store, response)) return;
		ListRequest list = ListRequest.read(request);
		ResultSetIterator<BackupFileHeader> ix = store.listMatchingFiles(list.attributes.get("like"),
				Boolean.parseBoolean(list.attributes.get("case")), (int) list.longValue("max", 0), list.longValue("checkpoint", -1));
		XMLStreamWriter writer = start(response);
		writeFiles(writer, ix, null);
		end(writer);
	}

	/**
	 * The files of a checkpoint (or of all checkpoints, matching a search string) that the
	 * selection and filters take in; an empty selection takes every file.
	 */
	public void getRestoreList(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/RESTORELIST");
		if (nothingStored(store, response)) return;
		RestoreListReader reader = new RestoreListReader();
		reader.parse(request.getInputStream());
		SelectionList selection = selection(reader);
		XMLStreamWriter writer = start(response);
		ResultSetIterator<BackupFileHeader> ix = reader.getCheckPointID() == -1 && reader.getSearchString() != null
				? store.listRestoreFiles(reader.getSearchString())
				: store.listRestoreFiles(reader.getCheckPointID(), reader.isIncludeDeleted());
		writeFiles(writer, ix, selection);
		end(writer);
	}

	public void getRestoreListSize(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/RESTORELISTSIZE");
		if (nothingStored(store, response)) return;
		RestoreListReader reader = new RestoreListReader();
		reader.parse(request.getInputStream());
		SelectionList selection = selection(reader);
		ResultSetIterator<BackupFileHeader> ix = reader.getCheckPointID() == -1 && reader.getSearchString() != null
				? store.listRestoreFilesForSize(reader.getSearchString())
				: store.listRestoreFilesForSize(reader.getCheckPointID());
		long size = 0;
		try {
			while (ix.hasNext()) {
				BackupFileHeader header = ix.next();
				if (header != null && header.getAttributes() != null && selected(selection, header)) {
					size += header.getAttributes().filesize;
				}
			}
		} finally {
			ResultSetIterator.close(ix);
		}
		XMLStreamWriter writer = start(response);
		writer.writeStartElement("size");
		writer.writeAttribute("value", Long.toString(size));
		writer.writeEndElement();
		end(writer);
	}

	public void listShortcutMappings(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		debug(user, "LIST/SHORTCUT-MAPPINGS");
		if (nothingStored(store, response)) return;
		ListRequest list = ListRequest.read(request);
		long checkpointID = list.longValue("checkpoint", -1);
		ShortcutMappings mappings = store.getShortcutMappings(checkpointID);
		XMLStreamWriter writer = start(response);
		writer.writeStartElement("shortcut-mappings");
		writer.writeAttribute("checkpoint", Long.toString(checkpointID));
		if (mappings != null && mappings.getFolders() != null) {
			for (ShortcutFolder folder : mappings.getFolders()) {
				writer.writeStartElement("folder");
				writer.writeAttribute("path", folder.getPath());
				writer.writeAttribute("shortcut", folder.getShortcut());
				writer.writeEndElement();
			}
		}
		writer.writeEndElement();
		end(writer);
	}

	private void debug(UserInfo user, String what) {
		if (log.isDebugEnabled()) {
			log.debug("UserID: " + user.getUserID() + " " + what);
		}
	}

	/**
	 * A restore session goes on with a null store when the user has none yet: nothing is stored,
	 * so the listing is answered empty.
	 */
	private boolean nothingStored(FileProtectionStore store, HttpServletResponse response) throws Exception {
		if (store == null) {
			end(start(response));
		}
		return store == null;
	}

	private XMLStreamWriter start(HttpServletResponse response) throws Exception {
		StAXDocumentSerializer serializer = new StAXDocumentSerializer();
		// The status is set before any body is written, because it cannot change once output is
		// committed.
		response.setStatus(HttpServletResponse.SC_OK);
		serializer.setOutputStream(response.getOutputStream());
		serializer.writeStartDocument("ISO-8859-1", "1.0");
		serializer.writeStartElement("result");
		return serializer;
	}

	private void end(XMLStreamWriter writer) throws Exception {
		writer.writeEndElement();
		writer.writeEndDocument();
		writer.flush();
	}

	/**
	 * The selection of a restore list request, or null when it selects everything.
	 */
	private SelectionList selection(RestoreListReader reader) throws Exception {
		SelectionList selection = new SelectionList();
		for (RestoreListReader.SelectionItem item : reader.getSelectionList()) {
			Vector<AbstractFilter> filters = new Vector<AbstractFilter>();
			for (RestoreListReader.SelectionFilter filter : item.filters) {
				filters.add(filter(filter));
			}
			selection.add(item.folder, item.filename, filters, item.mode.length() == 0 ? FileMode.INCLUDE : FileMode.valueOf(item.mode), item.version);
		}
		for (RestoreListReader.SelectionFilter filter : reader.getSelectionFilters()) {
			selection.add(filter(filter));
		}
		return selection.isEmpty() ? null : selection;
	}

	private static AbstractFilter filter(RestoreListReader.SelectionFilter spec) throws Exception {
		AbstractFilter filter = Class.forName(spec.clazz, false, ListHandler.class.getClassLoader()).asSubclass(AbstractFilter.class).newInstance();
		filter.setFilter(spec.filter);
		if (spec.mode != null && spec.mode.length() > 0) {
			filter.setMode(FileMode.valueOf(spec.mode));
		}
		return filter;
	}

	private static boolean selected(SelectionList selection, BackupFileHeader header) {
		return selection == null || selection.selected(header.getDirectory(), header.getFilename(), header.getVersion());
	}

	private void writeFiles(XMLStreamWriter writer, ResultSetIterator<BackupFileHeader> ix, SelectionList selection) throws Exception {
		try {
			while (ix.hasNext()) {
				BackupFileHeader header = ix.next();
				if (header == null || !selected(selection, header)) {
					continue;
				}
				writer.writeStartElement("file");
				writer.writeAttribute("folder", header.getDirectory());
				writer.writeAttribute("filename", header.getFilename() == null ? "" : header.getFilename());
				if (header.getVersion() != null) {
					writer.writeStartElement("version");
					writer.writeAttribute("version", Integer.toString(header.getVersion().getVersion()));
					writer.writeAttribute("parent", Integer.toString(header.getVersion().getParentVersion()));
					writer.writeEndElement();
				}
				if (header.getCheckpoint() != null) {
					writeCheckPoint(writer, "checkpoint", header.getCheckpoint());
				}
				if (header.getAttributes() != null) {
					writer.writeStartElement("attributes");
					writer.writeAttribute("size", Long.toString(header.getAttributes().filesize));
					writer.writeAttribute("compressed", header.getAttributes().compressed ? "Y" : "N");
					writer.writeAttribute("createdDate", date(header.getAttributes().createdDate));
					writer.writeAttribute("modifiedDate", date(header.getAttributes().modifiedDate));
					writer.writeEndElement();
				}
				writer.writeEndElement();
			}
		} finally {
			ResultSetIterator.close(ix);
		}
	}

	private static void writeCheckPoint(XMLStreamWriter writer, String name, CheckPoint checkpoint) throws Exception {
		writer.writeStartElement(name);
		writer.writeAttribute("ID", Long.toString(checkpoint.getID()));
		writer.writeAttribute("timestamp", DF.format(checkpoint.getTimeStamp()));
		writer.writeAttribute("keyID", checkpoint.getEncryptionKeyID() == null ? "" : checkpoint.getEncryptionKeyID());
		writer.writeEndElement();
	}

	private static String date(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}

	/**
	 * The attributes of a listing request's element below "list" and the paths of its "folder"
	 * children (the root "" when there are none).
	 */
	static class ListRequest extends StaxReader {
		final Map<String, String> attributes = new HashMap<String, String>();
		private final List<String> folders = new ArrayList<String>();

		static ListRequest read(HttpServletRequest request) throws IOException {
			ListRequest list = new ListRequest();
			list.parse(request.getInputStream());
			return list;
		}

		@Override
		protected void startElement(String path, String name, Map<String, String> atts) {
			if (path.equals("/list/" + name)) {
				attributes.putAll(atts);
			} else if ("folder".equals(name) && path.endsWith("/folder") && path.startsWith("/list/")) {
				folders.add(atts.get("path") == null ? "" : atts.get("path"));
			}
		}

		long longValue(String key, long otherwise) {
			String value = attributes.get(key);
			return value == null || value.length() == 0 ? otherwise : Long.parseLong(value);
		}

		List<String> folders() {
			return folders.isEmpty() ? java.util.Collections.singletonList("") : folders;
		}
	}
}
