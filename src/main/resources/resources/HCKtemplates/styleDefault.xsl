<?xml version="1.0" encoding="UTF-8"?>
<!-- The style of the health check's report XML. The report XML holds a copy of this style sheet
     (as the element with id "style") so that it shows itself in a browser; sectionIssues.xsl
     shows the same page in the report view. The page lists the issues, most critical first, each
     text the translated one where the report holds it, else its message key. -->
<xsl:stylesheet id="style" version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:data="urn:cap-data" exclude-result-prefixes="data">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:variable name="cap" select="/*/*/Cap"/>
    <html>
      <head>
        <title>Issues <xsl:value-of select="$cap/SP[1]/SerialNumber"/></title>
        <style type="text/css">
          body { margin: 2px; background: #FFFFFF; color: #000000; font-family: sans-serif; }
          h3 { font-size: 16pt; margin: 0pt 0pt 2ex 0pt; padding: 2pt; color: #FFFFFF; background: #339966; }
          td, th { border: 1px solid #999999; padding: 2pt; vertical-align: top; }
        </style>
      </head>
      <body>
        <h3>Issues <xsl:value-of select="$cap/SP[1]/SerialNumber"/></h3>
        <p><xsl:value-of select="count($cap/Issues/Issue)"/> issues</p>
        <table>
          <tr><th>Severity</th><th>Component</th><th>Problem</th><th>Action</th></tr>
          <xsl:for-each select="$cap/Issues/Issue">
            <xsl:sort select="@criticality" data-type="number" order="descending"/>
            <tr>
              <td><xsl:apply-templates select="issueSeverity"/></td>
              <td><xsl:apply-templates select="issueComponent"/></td>
              <td><xsl:apply-templates select="issueProblem"/></td>
              <td><xsl:apply-templates select="issueAction"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="issueSeverity|issueComponent|issueProblem|issueAction">
    <xsl:choose>
      <xsl:when test="@translated"><xsl:value-of select="@translated"/></xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="@msg"/>
        <xsl:for-each select="@arg0|@arg1|@arg2|@arg3"><xsl:value-of select="concat(' ', .)"/></xsl:for-each>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
