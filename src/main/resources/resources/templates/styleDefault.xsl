<?xml version="1.0" encoding="UTF-8"?>
<!-- The style of the report XML: the whole sheet (less its end tag) is written at the top of each
     report XML, which names it as its own style sheet (href="#style"), so that a browser shows
     the report's summary. The report data lies in data:data/Cap. -->
<xsl:stylesheet id="style" version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:data="urn:cap-data">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <xsl:variable name="cap" select="/xsl:stylesheet/data:data/Cap"/>
    <html><body>
      <h2>Storage system <xsl:value-of select="$cap/SP[1]/ArrayName"/> (<xsl:value-of select="$cap/SP[1]/SerialNumber"/>)</h2>
      <p>Sources: <xsl:for-each select="$cap/Sources/*"><xsl:value-of select="."/><xsl:text> </xsl:text></xsl:for-each></p>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>SP</th><th>Model</th><th>Revision</th><th>IP address</th><th>Memory</th></tr>
        <xsl:for-each select="$cap/SP">
          <tr><td><xsl:value-of select="Id"/></td><td><xsl:value-of select="Model"/></td>
            <td><xsl:value-of select="Revision"/></td><td><xsl:value-of select="IpAddress"/></td>
            <td><xsl:value-of select="Memory"/></td></tr>
        </xsl:for-each>
      </table>
      <h3>Issues</h3>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>Severity</th><th>Component</th><th>Problem</th><th>Action</th></tr>
        <xsl:for-each select="$cap/Issues/Issue">
          <xsl:sort select="@criticality" data-type="number" order="descending"/>
          <tr><td><xsl:apply-templates select="issueSeverity"/></td><td><xsl:apply-templates select="issueComponent"/></td>
            <td><xsl:apply-templates select="issueProblem"/></td><td><xsl:apply-templates select="issueAction"/></td></tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
  <xsl:template match="issueSeverity|issueComponent|issueProblem|issueAction">
    <xsl:choose>
      <xsl:when test="@translated"><xsl:value-of select="@translated"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="@msg"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
