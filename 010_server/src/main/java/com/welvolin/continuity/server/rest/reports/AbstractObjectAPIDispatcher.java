/*
 * Answers a GET report request in two steps. First the subclass's execute computes the result;
 * then WebUtils writes that result as CSV or JSON, depending on what the request asks for.
 * Subclasses supply three things: the data, the CSV header columns, and the class of the row
 * mapper. A new mapper is created by reflection for each CSV response.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.server.rest.AbstractAPIDispatcher;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;
import com.welvolin.continuity.server.util.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An abstract API dispatcher for serializing a model object to a CSV or JSON response
 */
public abstract class AbstractObjectAPIDispatcher extends AbstractAPIDispatcher {

    @Override
    public void doDispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object result = execute(request, response);
        // CSV is chosen only when requested. JSON is written both when it is asked for and when
        // neither format matches, so JSON is the default.
        if (WebUtils.isRequestedContentType(request, "text/csv", "csv")) {
            WebUtils.writeCSVResponse(response, getColumns(), createCSVRowMapper(), result);
        } else if (WebUtils.isRequestedContentType(request, "application/json", "json")) {
            WebUtils.writeJSONResponse(response, result);
        } else {
            WebUtils.writeJSONResponse(response, result);
        }
    }

    @Override
    protected String[] supportedRequestMethods() {
        return new String[]{"GET"};
    }

    @Override
    protected String[] supportedAcceptHeaders() {
        return new String[]{"text/csv", "application/json"};
    }

    @Override
    protected String[] supportedFormatParameters() {
        return new String[]{"csv", "json"};
    }

    /**
     * The mapper class needs a no-argument constructor. Any failure to create it is rethrown
     * unchecked and ends the request with an error.
     */
    private CSVRowMapper createCSVRowMapper() {
        Class<? extends CSVRowMapper> rowMapperClass = getRowMapperClass();
        try {
            return rowMapperClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract Class<? extends CSVRowMapper> getRowMapperClass();

    /**
     * The headers must line up index for index with the values the mapper's doMapRow returns.
     */
    protected abstract String[] getColumns();

    protected abstract Object execute(HttpServletRequest request, HttpServletResponse response);
}
