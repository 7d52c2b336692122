; kXML database benchmark: one command a line, and a blank line would end the round
; C name file: create a document from a file
C content /kxml/content.xml
C styles /kxml/styles.xml
; N file element: count elements, T file element: text of the first
N /kxml/content.xml p
T /kxml/content.xml title
; I name file position: insert the file's root element as a record
I content /kxml/styles.xml 0
I content /kxml/content.xml 2
; D name position: delete a record
D content 1
; B name start amount: build a document of records
B records 1 20
I records /kxml/styles.xml 5
D records 0
; O name: write a document out, X file: parse a file and write it out
O records
O content
X /kxml/styles.xml
X /kxml/content.xml
; E name: erase a document
C scratch /kxml/styles.xml
E scratch
