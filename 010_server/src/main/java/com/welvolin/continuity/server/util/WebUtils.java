package com.welvolin.continuity.server.util;

import com.alibaba.fastjson.JSON;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import au.com.bytecode.opencsv.CSVWriter;

import org.apache.commons.lang.StringUtils;

/**
 * Request matching and response writing of the REST servlets: the method, the Accept and Content-Type
 * headers and the "format" parameter a request asks for; JSON, CSV and file answers; error answers.
 */
public final class WebUtils
{
	public static final String FORMAT_PARAMETER = "format";
	private static final String ACCEPT = "Accept";

	private WebUtils()
	{
	}

	public static boolean matchingRequestMethod(HttpServletRequest request, String[] methods)
	{
		for (String method : methods)
			if (method.equalsIgnoreCase(request.getMethod()))
				return true;
		return false;
	}

	public static boolean emptyFormatParameter(HttpServletRequest request)
	{
		return StringUtils.isBlank(request.getParameter(FORMAT_PARAMETER));
	}

	public static boolean emptyAcceptHeader(HttpServletRequest request)
	{
		return StringUtils.isBlank(request.getHeader(ACCEPT));
	}

	public static boolean emptyContentType(HttpServletRequest request)
	{
		return StringUtils.isBlank(request.getContentType());
	}

	/**
	 * True when the Accept header takes one of the media types (a wildcard such as * / * takes all), or the
	 * format parameter names one of the formats.
	 */
	public static boolean matchingAcceptHeaderOrFormatParameter(HttpServletRequest request, String[] acceptHeaders, String[] formats)
	{
		for (String accept : acceptHeaders)
			if (accepts(request, accept))
				return true;
		for (String format : formats)
			if (format.equalsIgnoreCase(request.getParameter(FORMAT_PARAMETER)))
				return true;
		return false;
	}

	public static boolean matchingContentTypeHeader(HttpServletRequest request, String[] contentTypes)
	{
		String contentType = request.getContentType();
		for (String type : contentTypes)
			if (contentType != null && contentType.toLowerCase().startsWith(type.toLowerCase()))
				return true;
		return false;
	}

	/**
	 * True when the format parameter is the format, or, without a format parameter, the Accept header names
	 * the media type itself.
	 */
	public static boolean isRequestedContentType(HttpServletRequest request, String mediaType, String format)
	{
		String requested = request.getParameter(FORMAT_PARAMETER);
		if (StringUtils.isNotBlank(requested))
			return format.equalsIgnoreCase(requested);
		return StringUtils.containsIgnoreCase(request.getHeader(ACCEPT), mediaType);
	}

	private static boolean accepts(HttpServletRequest request, String mediaType)
	{
		String header = request.getHeader(ACCEPT);
		if (header == null)
			return false;
		for (String range : header.split(","))
		{
			String type = range.split(";")[0].trim().toLowerCase();
			if (type.equals("*/*") || type.equals(mediaType.toLowerCase())
					|| (type.endsWith("/*") && mediaType.toLowerCase().startsWith(type.substring(0, type.length() - 1))))
				return true;
		}
		return false;
	}

	/**
	 * The request's parameters other than "format", each with its first value: the search conditions of a
	 * list request.
	 */
	public static Map<String, String> extractSearchPredicates(HttpServletRequest request)
	{
		Map<String, String> predicates = new HashMap<String, String>();
		for (Enumeration<?> names = request.getParameterNames(); names.hasMoreElements();)
		{
			String name = (String) names.nextElement();
			if (!FORMAT_PARAMETER.equalsIgnoreCase(name))
				predicates.put(name, request.getParameter(name));
		}
		return predicates;
	}

	public static boolean matchingPredicate(Map<String, String> predicates, String name, String value)
	{
		return value.equalsIgnoreCase(predicates.get(name));
	}

	public static void writeResponse(HttpServletRequest request, HttpServletResponse response, Object result) throws IOException
	{
		writeJSONResponse(response, result);
	}

	public static void writeJSONResponse(HttpServletResponse response, Object result) throws IOException
	{
		byte[] json = JSON.toJSONString(result).getBytes("UTF-8");
		response.setContentType("application/json;charset=UTF-8");
		response.setContentLength(json.length);
		response.getOutputStream().write(json);
	}

	/**
	 * One header line of the columns, then a line per object of the result (a collection, or one object).
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void writeCSVResponse(HttpServletResponse response, String[] columns, CSVRowMapper mapper, Object result) throws IOException
	{
		response.setContentType("text/csv;charset=UTF-8");
		CSVWriter writer = new CSVWriter(response.getWriter());
		writer.writeNext(columns);
		Collection<?> rows = result instanceof Collection ? (Collection<?>) result
				: result == null ? Collections.emptyList() : Collections.singletonList(result);
		for (Object row : rows)
			writer.writeNext(mapper.mapRow(row));
		writer.flush();
	}

	public static void writeFile(HttpServletResponse response, byte[] data, String contentType, String fileName) throws IOException
	{
		response.setContentType(contentType);
		response.setContentLength(data.length);
		response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
		OutputStream out = response.getOutputStream();
		out.write(data);
		out.flush();
	}

	public static void sendNotFound(HttpServletResponse response) throws IOException
	{
		response.sendError(HttpServletResponse.SC_NOT_FOUND);
	}

	public static void sendMethodNotAllowed(HttpServletResponse response) throws IOException
	{
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	public static void sendNotAcceptable(HttpServletResponse response) throws IOException
	{
		response.sendError(HttpServletResponse.SC_NOT_ACCEPTABLE);
	}

	public static void sendServerError(HttpServletResponse response, String message) throws IOException
	{
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
	}
}
