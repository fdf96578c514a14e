/*
 * Reads a policy file after checking that it is given and exists, and checks a parsed policy
 * document against its schemas. Schema errors are gathered through an XmlOptions error listener
 * rather than thrown, then turned into an HTML report. The ValidationResult carries a pass flag
 * and, on failure, that HTML text.
 */
package com.welvolin.continuity.controlcenter.util;

import com.welvolin.continuity.controlcenter.util.validation.ValidationResult;
import com.welvolin.continuity.core.exceptions.stdexceptions.ValidationException;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.policy.PolicyDocument;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.LinkedList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

/**
 * Policy util class
 */
public class PolicyUtils
{
    /**
     * Read the given policy file
     *
     * @param policyFile
     * @return
     * @throws Exception
     */
    public static PolicyDocument readPolicyDocument(File policyFile) throws Exception
    {
        // A null or absent file is reported as an IOException before PolicyReader is called.
        if (policyFile == null)
        {
            throw new IOException("The policy file to read is not defined");
        }

        if (!policyFile.exists())
        {
            throw new IOException("The policy file to read does not exist");
        }

        return PolicyReader.read(policyFile);
    }

    /**
     * Validate xml of the document, against the required schemas
     */
    public static ValidationResult validateXml(PolicyDocument policyDoc)
    {
        String errorStr = null;
        Collection<XmlError> errors = new LinkedList<XmlError>();
        // The list fills during validate; the boolean that validate returns is ignored, so pass or
        // fail rests only on whether any error was collected.
        XmlOptions options = new XmlOptions().setErrorListener(errors);

        policyDoc.validate(options);

        if (!errors.isEmpty())
        {
            StringBuffer buf = new StringBuffer();

            buf.append("<html>")
                    .append("<table><tr>")
                    .append("<td style='font-size:11.0pt;font-family:Tahoma'>")
                    .append("<strong>")
                    .append("Schema Error:")
                    .append("</td>");

            // Each collected error message becomes its own table row under the "Schema Error:"
            // heading.
            for (XmlError xmlError : errors)
            {
                buf.append("<tr>")
                        .append("<td style='font-size:11.0pt;font-family:Tahoma'>")
                        .append(xmlError.getMessage())
                        .append("</td></tr>");
            }

            buf.append("</table>");

            buf.append("<table><tr>")
                    .append("<td style='font-size:11.0pt;font-family:Tahoma'>")
                    .append("<strong>")
                    .append("Stack Trace:")
                    .append("</td></tr><tr><td style='font-size:11.0pt;font-family:Tahoma'>");

            // Append a stack trace
            StringWriter writer = new StringWriter();
            // The trace comes from a new exception that is never thrown, so it shows the call path
            // into this method, not where the schema error arose.
            new ValidationException("Policy validation").printStackTrace(new PrintWriter(writer));
            buf.append(writer.toString());

            buf.append("</td></tr></table></html>");

            return new ValidationResult(false, buf.toString());
        }

        // On success the message is null, since errorStr is never assigned.
        return new ValidationResult(true, errorStr);
    }
}
