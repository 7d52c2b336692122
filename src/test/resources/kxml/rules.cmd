C doc /kxml/small.xml
C gone /kxml/small.xml
E gone
I doc /kxml/small.xml 1
B built 5 3
D built 0
C bad /kxml/broken.xml
B after 1 1
