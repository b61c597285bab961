<?xml version="1.0" encoding="UTF-8"?>
<!-- The Analysis page: the text reports added to the report (assessments, FBI data, added files). -->
<!--#ReportName: Analysis, Sort: Name#-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:data="urn:cap-data">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <html><body>
      <xsl:for-each select="/xsl:stylesheet/data:data/Cap/Reports/Report">
        <h3><xsl:value-of select="Name"/></h3>
        <pre><xsl:for-each select="Details/Detail"><xsl:value-of select="."/><xsl:text>&#10;</xsl:text></xsl:for-each></pre>
      </xsl:for-each>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
